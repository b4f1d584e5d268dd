/*
 * Adds a second panel listing every tag from the scene's unionTagData below the parent's tag
 * editor, so the user can pick labels from a fixed set. onCreate appends a header and a FlowLayout
 * to bottom_ll, and initUnionTagValues fills the FlowLayout with one UnionTagItemHolder per tag,
 * recorded in unionHolderMap. Taps in the panel add or remove labels through the parent. Label
 * changes made in the main editor focus or clear the matching panel holder, so both views stay in
 * step. The companion serializes the scene into the Intent and sets the static parser that reads
 * it back.
 */
package ucux.mdl.personal.share.tag

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObject

import halo.common.util.orDefault

import kotlin.jvm.JvmStatic

import self.lucio.component.ui.flowlayout.FlowLayout

import ucux.frame.util.AppUtil
import ucux.mdl.personal.R

/**
 * 非组合的标签编辑页;
 */
class UnionTagEditActivity : TagEditActivity() {

    private lateinit var unionLayoutContainer : LinearLayout
    private lateinit var unionTagContainer : FlowLayout
    private lateinit var unionTagLabel : TextView
    /**
     * Keyed by tag text; a duplicate tag replaces the earlier holder here while both views stay in
     * the layout. Lookups scan values by getData, not by key.
     */
    private var unionHolderMap : MutableMap<String, UnionTagItemHolder> = hashMapOf();
    private val unionTagItemListener = object:TagItemListener{
        override fun onTagItemUnSelected(label: String?) {
            try { //非组合的非取消选中标签;
                // An empty map means the panel was hidden for lack of data, so taps are ignored.
                if(unionHolderMap.isEmpty()) return;
                // Calls the parent version directly and clears focus itself, doing the same work
                // as this class's own override.
                super@UnionTagEditActivity.onTagItemUnSelected(label);
                unionHolderMap.values.firstOrNull { it.getData() == label } //同步;
                    ?.clearFocusImpl()
            } catch (e: Throwable) {
                e.printStackTrace();
                AppUtil.showExceptionMsg(this@UnionTagEditActivity, e);
            }
        }

        // Both colours come from the parent, so panel tags look like the main editor's.
        override val tagItemFocusedTextColor: Int get() {
            return super@UnionTagEditActivity.tagItemFocusedTextColor;
        }

        override val tagItemTextColor: Int get() {
            return super@UnionTagEditActivity.tagItemTextColor;
        }

        override fun onTagItemSelected(label: String?) {
            try {
                if(unionHolderMap.isEmpty()) return;
                unionHolderMap.values.firstOrNull { it.getData() == label } //同步;
                    ?.let {
                        // Uses the parent's addNewLabel rather than this class's override, which
                        // would look up and focus the same holder a second time.
                        it.requestFocusOnTouchImpl();
                        super@UnionTagEditActivity.addNewLabel(it.getData());
                    }
            } catch (e: Throwable) {
                e.printStackTrace();
                AppUtil.showExceptionMsg(this@UnionTagEditActivity, e);
            }
        }
    }

    override val mScene: UnionTagEditScene
        get() {
            // Throws ClassCastException if the activity was started with a scene that is not a
            // UnionTagEditScene.
            return super.mScene as UnionTagEditScene;
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // Runs first so the parent's layout, which holds bottom_ll, exists before the lookup
            // below.
            super.onCreate(savedInstanceState);
            unionLayoutContainer = findViewById(R.id.bottom_ll) as LinearLayout;
            unionTagLabel = TextView(this);
            unionTagLabel.text = "所有标签";
            unionTagLabel.setTextColor(resources.getColor(R.color.gray_text));
            unionTagLabel.textSize = 14.0f;
            unionLayoutContainer.addView(unionTagLabel);

            unionTagContainer = FlowLayout(this);
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            unionLayoutContainer.addView(unionTagContainer, params)

            initUnionTagValues();
        }catch(e: Exception){
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    private fun initUnionTagValues(){
        val unionTagData = mScene.unionTagData;
        // orDefault(true) treats a null array as empty; either case hides the header and the
        // panel.
        if((unionTagData?.isEmpty()).orDefault(true)){
            unionTagLabel.visibility = View.GONE;
            unionTagContainer.visibility = View.GONE;
            return;
        }

        // The !! is safe because null returned above.
        for (s in unionTagData!!) {
            val holder = UnionTagItemHolder(this, unionTagItemListener, unionTagContainer);
            holder.bindValue(s)
            unionTagContainer.addView(holder.itemView);
            unionHolderMap.put(s, holder)
        }
    }

    /**
     * After the parent adds a label, the matching panel tag is focused; a label outside the panel
     * changes nothing.
     */
    override fun addNewLabel(content: String) {
        super.addNewLabel(content)

        unionHolderMap.values.firstOrNull { it.getData() == content }
                ?.requestFocusOnTouchImpl()
    }

    /**
     * A label removed in the main editor clears focus on its panel tag, if one exists.
     */
    override fun onTagItemUnSelected(label: String?) { //组合标签编辑页的取消选择;
        super.onTagItemUnSelected(label)
        unionHolderMap.values.firstOrNull { it.getData() == label } //同步;
                ?.clearFocusImpl()
    }

    companion object{
        @JvmStatic
        fun newIntent(ctx: Context, labels: Array<String>?, unionTagData: Array<String>?): Intent {
            val result = UnionTagEditSceneForResult(labels, unionTagData);
            // The parser rebuilds the same class from JSON; !! throws if parsing yields null.
            return newIntent(ctx, result, { dataJson -> dataJson.toObject(UnionTagEditSceneForResult::class.java)!! });
        }

        @JvmStatic
        fun newIntent(ctx: Context, scene: UnionTagEditScene,  jsonParser : (String) -> UnionTagEditScene) : Intent {
            val intent = Intent(ctx, UnionTagEditActivity::class.java);
            intent.putExtra("extra_data", scene.toJson());
            intent.putExtra("extra_scene", scene.javaClass.name);
            // The parser is stored in a static field, so the most recent newIntent call decides
            // how every launch parses its scene.
            TagEditActivity._jsonParser = jsonParser;
            return intent;
        }
    }
}
