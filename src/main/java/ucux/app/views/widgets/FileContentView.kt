/*
 * Builds, entirely in code, a clickable row that shows a file's cover, title and size, and opens a
 * download screen for that file when tapped. The init block creates the cover, a horizontal
 * guideline and two text views and ties them together with ConstraintLayout params that point at
 * fixed ids. bindValue then stores the FileContent and fills the views. The stored fileContent is
 * shared with the click handler, so a tap before any bind does nothing.
 */
package ucux.app.views.widgets

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.constraint.Guideline
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.easemob.util.TextFormater

import halo.common.android.util.dimen
import halo.common.android.util.dip

import ucux.app.R
import ucux.app.info.fileshare.FileDownloadActivity
import ucux.app.info.fileshare.utils.FileShareUtil
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.common.fileshare.FileEntity
import ucux.entity.content.FileContent

class FileContentView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(ctx, attrs, defStyleAttr) {

    /**
     * These fixed ids are what the constraints below refer to, since these views are built in code
     * and have no XML ids.
     */
    private val ID_COVER_IMAGE = 1000
    private val ID_HORIZONTAL_GUIDE_LINE = 1001
    internal var coverImage: ImageView
    internal var nameText: TextView
    internal var descText: TextView
    var fileContent: FileContent? = null
        internal set

    init {
        val margin = context.dimen(R.dimen.margin_view)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(margin, margin, margin, margin)
        //封面图
        coverImage = ImageView(ctx)
        coverImage.id = ID_COVER_IMAGE
        val coverSize = context.dip(38)
        // The cover is a 38dp square; constraining both its top and its bottom to the parent
        // centres it vertically within the padded row.
        val coverImageLayoutParams = ConstraintLayout.LayoutParams(coverSize, coverSize)
        coverImageLayoutParams.leftToLeft = ConstraintSet.PARENT_ID
        coverImageLayoutParams.topToTop = ConstraintSet.PARENT_ID
        coverImageLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID
        coverImage.layoutParams = coverImageLayoutParams
        addView(coverImage)
        //水平引导线
        val guideline = Guideline(ctx)
        guideline.id = ID_HORIZONTAL_GUIDE_LINE
        val guideLineParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        guideLineParams.orientation = ConstraintLayout.LayoutParams.HORIZONTAL
        // The guideline sits at half the row height: the title's bottom is anchored to it and the
        // description's top hangs from it, so the two lines meet at the vertical middle.
        guideLineParams.guidePercent = 0.5f
        guideline.layoutParams = guideLineParams
        addView(guideline)
        //标题
        nameText = TextView(ctx)
        nameText.ellipsize = TextUtils.TruncateAt.MIDDLE
        nameText.maxLines = 1
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.resources.getDimension(R.dimen.text_body))
        nameText.setTextColor(ctx.resources.getColor(R.color.black_text))
        // Width 0 makes the title fill the space between the cover and the parent's right edge,
        // which is what lets the single-line middle ellipsis shorten long names.
        val titleParams = ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleParams.leftMargin = margin
        titleParams.bottomToTop = guideline.id
        titleParams.leftToRight = coverImage.id
        titleParams.rightToRight = ConstraintSet.PARENT_ID
        nameText.layoutParams = titleParams
        addView(nameText)
        //描述
        descText = TextView(ctx)
        descText.maxLines = 1
        descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.resources.getDimension(R.dimen.text_caption))
        descText.setTextColor(ctx.resources.getColor(R.color.gray_text))
        val descParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        descParams.leftMargin = margin
        descParams.topToBottom = guideline.id
        descParams.leftToRight = coverImage.id
        descText.layoutParams = descParams
        addView(descText)
        setOnClickListener { defaultViewClick(it) }
    }

    /**
     * Stores the content for the click handler, then shows the row. The cover uses the thumbnail
     * with a fallback drawable chosen from the file URL, and the size text comes from
     * TextFormater.getDataSize.
     */
    fun bindValue(content: FileContent) {
        fileContent = content
        if (fileContent == null) {
            coverImage.setImageResource(0)
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            ImageLoader.load(content.thumbImg, coverImage, FileShareUtil.getFileDrawByName(content.FileUrl))
            nameText.text = fileContent!!.title
            descText.text = TextFormater.getDataSize(fileContent!!.FileSize)
        }
    }

    fun applyDefaultGrayBackgroundColor() {
        setBackgroundResource(R.color.theme_light_gray_bg)
    }

    /**
     * Converts the bound content to a FileEntity and starts FileDownloadActivity. Any exception
     * from either step is reported through alertException instead of escaping the click.
     */
    private fun defaultViewClick(v: View) {
        val ctx = context;
        try {
            if (fileContent != null) {
                val entity: FileEntity = FileShareUtil.toFileEntity(fileContent!!);
                val intent = FileDownloadActivity.newIntent(context, entity);
                context.startActivity(intent);
            };

        } catch (ex: Exception) {
            CoreApp.instance().funcDelegate.alertException(ctx, ex);
        }
    }
}
