/*
 * Lets a user build a set of short, unique text tags shown as chips in a flow layout. A
 * TagEditScene supplies the title, the nav button text, the starting tags, the maximum tag length
 * and the action for the nav-more button. newIntent writes the scene to the intent as JSON, and
 * the activity rebuilds it lazily on first read. Typed text becomes a tag through the keyboard's
 * done action, the nav-more button or a tap on the container. Each tag's holder is kept in
 * holderMap, keyed by its text; selecting a tag focuses it and unselecting it removes it.
 */
package ucux.mdl.personal.share.tag

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObject

import self.lucio.component.ui.flowlayout.FlowLayout

import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.util.AppUtil
import ucux.mdl.personal.R

open class TagEditActivity : BaseActivityWithSkin(), View.OnClickListener, TagItemListener {

    private lateinit var navBack: View
    private lateinit var navTitle: TextView
    private lateinit var navMore: TextView
    private lateinit var tagContainer: FlowLayout
    private lateinit var errorTagTip: TextView
    private lateinit var tagInput: EditText

    /**
     * The !! throws if the JSON parses to null; since the first read happens in initViewValues,
     * that error lands in onCreate's catch.
     */
    protected open val mScene: TagEditScene by lazy {
        val sceneJson = intent.getStringExtra("extra_data")
        // The parser is static and read only once: it is set by newIntent before the first read
        // of mScene and cleared afterwards, so a second activity instance (after rotation or
        // process death) parses the JSON as the scene class that the intent names.
        val scene = _jsonParser?.invoke(sceneJson)
                ?: sceneJson.toObject(Class.forName(intent.getStringExtra("extra_scene")).asSubclass(TagEditScene::class.java))!!
        _jsonParser = null
        scene
    }

    /**
     * Keys are the tag text, so a text can appear only once. HashMap iteration order is what
     * onNavMoreClick receives, which need not match on-screen order.
     */
    private var holderMap: MutableMap<String, TagItemHolder> = HashMap()

    override val tagItemFocusedTextColor: Int by lazy {
        resources.getColor(android.R.color.white)
    }

    override val tagItemTextColor: Int by lazy {
        resources.getColor(R.color.color_primary)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Any failure during setup, including a bad scene extra, is handed to
        // AppUtil.onActivityLoadError instead of crashing the activity.
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.share_activity_tag_edit)
            applyThemeColorStatusBar()
            initViews()
            initViewValues()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the parser even if mScene was never read, so a later instance without a fresh
        // newIntent call falls back to class-name parsing.
        _jsonParser = null
    }

    private fun initViews() {
        navBack = this.findViewById(R.id.navBack)
        navBack.setOnClickListener(this)
        navTitle = findViewById(R.id.navTitle) as TextView
        navMore = findViewById(R.id.navMore) as TextView
        navMore.setOnClickListener(this)
        tagContainer = findViewById(R.id.grp_course_label) as FlowLayout
        tagContainer.setOnClickListener(this)
        errorTagTip = findViewById(R.id.errorTipText) as TextView
        tagInput = findViewById(R.id.et_label_input) as EditText
        tagInput.setOnEditorActionListener(this::onTagInputEditorEnterClick)
    }

    private fun initViewValues() {
        navTitle.text = mScene.title
        navMore.text = mScene.navMoreText
        val tagData = mScene.tagData
        // A null or empty tag list adds nothing, and duplicate entries collapse inside
        // addNewLabel.
        if (tagData?.isNotEmpty() == true) {
            for (tag in tagData) {
                addNewLabel(tag)
            }
        }
    }

    protected open fun addNewLabel(content: String) {
        // Duplicates are ignored silently, with no error tip.
        if (holderMap.containsKey(content)) {
            return
        }
        // A too-long tag is not added: the text trimmed to the limit goes back into the input with
        // the cursor at its end. For example, with a limit of 10 and 12 characters typed, the
        // input keeps the first 10 and the tip reports 2 over.
        if (content.length > mScene.maxTagContentLength) {
            val s = content.substring(0, mScene.maxTagContentLength)
            tagInput.setText(s)
            tagInput.setSelection(s.length)
            errorTagTip.visibility = View.VISIBLE
            errorTagTip.text = "标签最多支持${mScene.maxTagContentLength}个字,已经超过${content.length - mScene.maxTagContentLength}个字"
            return
        }
        errorTagTip.visibility = View.GONE
        clearAllLabelFocus()
        // Inserts before the container's last child. With 3 children the index is 2; with 0
        // children max(-1, 0) gives 0.
        val max = Math.max(tagContainer.childCount - 1, 0)
        val holder = TagItemHolder(this, this, tagContainer)
        holder.bindValue(content)
        tagContainer.addView(holder.itemView, max)
        holderMap.put(content, holder)
    }

    private fun clearAllLabelFocus() {
        for (holder in holderMap.values) {
            holder.clearFocusImpl()
        }
    }

    override fun onTagItemUnSelected(label: String?) {
        // Labels not in the map are ignored. A known label is dropped from the map and its chip is
        // detached from whatever parent holds it.
        val holder = holderMap.get(label)
        if (holder != null) {
            holderMap.remove(label)
            val parent = holder.itemView.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(holder.itemView)
            }
        }
    }

    override fun onTagItemSelected(label: String?) {
        try {
            if (holderMap.isEmpty()) {
                return
            }
            // Every holder whose data equals the label gets focus and all others lose it, so at
            // most one text stays highlighted.
            for (holder in holderMap.values) {
                if (holder.getData() == label) {
                    holder.requestFocusOnTouchImpl()
                } else {
                    holder.clearFocusImpl()
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            AppUtil.showExceptionMsg(this, e)
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    override fun onResume() {
        super.onResume()
        errorTagTip.visibility = View.GONE
    }

    override fun onClick(v: View?) {
        try {
            val integer = v?.id
            if (integer == R.id.navBack) {
                finish()
            }
            else if (integer == R.id.navMore) {
                // Pending input is committed first so it is included in the array handed to the
                // scene.
                val s = tagInput.text.toString()
                if (!TextUtils.isEmpty(s)) {
                    addNewLabel(s)
                    tagInput.setText("")
                }
                val ss = holderMap.values.map { it.getData() }.toTypedArray()
                mScene.onNavMoreClick(this, ss)
            } else if (integer == R.id.grp_course_label) {
                val s = tagInput.text.toString()
                if (TextUtils.isEmpty(s)) {
                    return
                }
                tagInput.setText("")
                addNewLabel(s)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            AppUtil.showExceptionMsg(this, e)
        }
    }

    /**
     * Only IME_ACTION_DONE is handled. True consumes the action only when non-empty text was
     * submitted; otherwise the default editor handling runs.
     */
    internal fun onTagInputEditorEnterClick(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false
        }
        try {
            val s = tagInput.text.toString()
            if (TextUtils.isEmpty(s)) {
                return false
            }
            tagInput.setText("")
            addNewLabel(s)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.showExceptionMsg(v.context, e)
            return false
        }
    }

    /**************************
     * simple intent creator
     *************************************/

    companion object {

        // Set by newIntent and consumed once when the scene is first read
        internal var _jsonParser: ((String) -> TagEditScene)? = null

        @JvmStatic
        fun newIntent(ctx: Context,
                      labels: Array<String>?): Intent {
            // Wraps the labels in a TagEditSceneForResult and supplies a parser that rebuilds that
            // exact type.
            val scene = TagEditSceneForResult(labels)
            return newIntent(ctx, scene) { dataJson -> dataJson.toObject(TagEditSceneForResult::class.java)!! }

        }

        /**
         * Stores the scene JSON and its runtime class name. The parser lambda does not go into the
         * extras, so it is held in the companion for the next mScene read.
         */
        @JvmStatic
        fun newIntent(ctx: Context,
                      scene: TagEditScene,
                      jsonParser: (String) -> TagEditScene): Intent {
            val intent = Intent(ctx, TagEditActivity::class.java)
            intent.putExtra("extra_data", scene.toJson())
            intent.putExtra("extra_scene", scene.javaClass.name)
            _jsonParser = jsonParser
            return intent
        }
    }
}
