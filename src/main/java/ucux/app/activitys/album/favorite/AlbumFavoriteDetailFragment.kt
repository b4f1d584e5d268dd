/*
 * Shows one favorited photo with its author name and tags, and opens a tag editor for it. The
 * favorite arrives as JSON under "extra_data" in the arguments and is parsed in onCreate.
 * onCreateContentView builds the views in code, and bindValue fills them. A tap on the tag row
 * starts the editor for a result. A RESULT_OK reply carrying the edited favorite under the same
 * key replaces mFavorite, sets the changed flag and rebinds. bindValue touches the lateinit views,
 * so it must not run before onCreateContentView.
 */
package ucux.app.activitys.album.favorite

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.fenrovio.integration.converter.toObject

import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.common.Favorite
import ucux.entity.content.ImageContent
import ucux.frame.activity.base.impl.UxFragment
import ucux.lib.config.UiConfig
import ucux.mdl.personal.share.tag.UnionTagEditActivity

/**
 * 相册收藏详情：显示收藏的照片、作者和标签；可编辑收藏的标签（编辑后 isTagChanged 为 true）
 */
class AlbumFavoriteDetailFragment : UxFragment() {

    companion object {
        private const val REQUEST_CODE_EDIT_TAG = 1

        fun newInstant(args: Bundle?): AlbumFavoriteDetailFragment {
            val fragment = AlbumFavoriteDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * While null, bindValue and onEditTagClick return at once, so the screen stays empty and the
     * tag row does nothing.
     */
    private var mFavorite: Favorite? = null
    /**
     * Becomes true only after a RESULT_OK tag edit that carries a parsable favorite, and it never
     * goes back to false.
     */
    private var mTagChanged = false

    private lateinit var ivPhoto: ImageView
    private lateinit var tvAuthor: TextView
    private lateinit var tvTags: TextView

    fun isTagChanged(): Boolean = mTagChanged

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mFavorite = arguments?.getString("extra_data").toObject(Favorite::class.java)
    }

    /**
     * Rounds down after scaling, e.g. 12dp at density 1.5 gives 18px and 1dp at density 0.75 gives
     * 0px.
     */
    private fun dp(value: Int): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val scroll = ScrollView(ctx)
        val content = LinearLayout(ctx)
        content.orientation = LinearLayout.VERTICAL
        content.setPadding(dp(12), dp(12), dp(12), dp(12))
        scroll.addView(content, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        ivPhoto = ImageView(ctx)
        // With full width and wrapped height, adjustViewBounds lets the photo's height follow its
        // aspect ratio.
        ivPhoto.adjustViewBounds = true
        ivPhoto.scaleType = ImageView.ScaleType.FIT_CENTER
        content.addView(ivPhoto, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        tvAuthor = TextView(ctx)
        tvAuthor.setPadding(0, dp(8), 0, dp(8))
        content.addView(tvAuthor)

        tvTags = TextView(ctx)
        tvTags.gravity = Gravity.CENTER_VERTICAL
        tvTags.minHeight = dp(48)
        tvTags.setOnClickListener(AlbumFavoriteDetailFragmentOnClickListener { onEditTagClick() })
        content.addView(tvTags, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return scroll
    }

    override fun initViews(view: View) {
        bindValue()
    }

    private fun bindValue() {
        val favorite = mFavorite ?: return
        val image = favorite.content as? ImageContent
        // Prefers lUrl over thumbImg; when the content is not an ImageContent both are null and
        // the loader gets a null URL along with the placeholder.
        val url = image?.lUrl ?: image?.thumbImg
        ImageLoader.load(ivPhoto, UiConfig.imagePlaceHolder, url)
        tvAuthor.text = favorite.buName ?: ""
        // A tag with a null Name adds an empty piece, so tags A, null, B read "A、、B"; null or no
        // tags show the add prompt.
        val tags = favorite.Tags?.joinToString("、") { it.Name ?: "" }
        tvTags.text = if (tags.isNullOrEmpty()) "标签：添加标签" else "标签：$tags"
    }

    private fun onEditTagClick() {
        val favorite = mFavorite ?: return
        val ctx = context ?: return
        // The lambda turns JSON back into a scene, and its !! throws if that parse gives null.
        val intent = UnionTagEditActivity.newIntent(ctx, AlbumFavoriteTagScene(favorite)) { json ->
            json.toObject(AlbumFavoriteTagScene::class.java)!!
        }
        startActivityForResult(intent, REQUEST_CODE_EDIT_TAG)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_EDIT_TAG && resultCode == Activity.RESULT_OK) {
            // When the parse gives null the reply is dropped, leaving the old favorite and the
            // flag as they were.
            val favorite = data?.getStringExtra("extra_data").toObject(Favorite::class.java) ?: return
            mFavorite = favorite
            mTagChanged = true
            bindValue()
        }
    }
}
