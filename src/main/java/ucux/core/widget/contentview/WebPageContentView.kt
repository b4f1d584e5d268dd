/*
 * A card-style ConstraintLayout, built entirely in code, that shows a content item as a bold title
 * across the top, a square cover image in the left quarter below it, and a gray description to the
 * right of the cover. bindValue fills the three child views and keeps the content in mData, and
 * resetData clears both so the view can be reused. A click reads mData, picks the URL field that
 * matches its concrete type and passes it to CoreApp's funcDelegate. The two factory methods apply
 * width and height params so the view can be placed in list or grid containers.
 */
package ucux.core.widget.contentview

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.constraint.Guideline
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import halo.common.android.util.TextUtil
import halo.common.android.util.dip

import ucux.core.R
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.ImageLoader
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.entity.content.BaseContent
import ucux.entity.content.CardContent
import ucux.entity.content.ChartContent
import ucux.entity.content.MultiWebPageContent
import ucux.entity.content.SingleWebPageContent
import ucux.entity.content.SysMsgContent
import ucux.entity.content.VCardContent
import ucux.entity.content.WebPageContent

/**
 *
 * 将企信内容（链接）类型封装成一个View
 */
class WebPageContentView @JvmOverloads constructor(ctx: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0) :
        ConstraintLayout(ctx, attrs, defStyleAttr) {
    private lateinit var titleText: TextView
    private lateinit var verticalGuidLine: Guideline
    private lateinit var coverImage: ImageView
    private lateinit var descText: TextView
    /**
     * Holds the content from the last bindValue call. It is null before any binding and after
     * resetData, and in both cases a click does nothing.
     */
    private var mData: BaseContent? = null

    /**
     * Fixed ids let the constraints below refer to sibling views by id, so the four values must
     * stay distinct within this layout.
     */
    companion object {
        private const val ID_TITLE = 101
        private const val ID_COVER = 100
        private const val ID_GUIDELINE = 103
        private const val ID_DESC = 102


        /**
         * Returns a view that already has full-width, wrap-height layout params.
         */
        @JvmStatic
        fun newCommonStyleInstance(ctx: Context): WebPageContentView {
            val value = WebPageContentView(ctx)
            value.applyCommonStyle()
            return value
        }

        @JvmStatic
        fun newCommonStyleAndBackgroundInstance(ctx: Context): WebPageContentView {
            val value = WebPageContentView(ctx)
            value.applyCommonStyleAndBackground()
            return value
        }

    }


    init {
        // An 8dp value used both as the padding on all four sides and as the cover image's top and
        // right margins.
        val pag = context.dip(8)
        setPadding(pag, pag, pag, pag)
        val ts = ctx.resources.getDimension(R.dimen.text_body)
        // MATCH_CONSTRAINT stretches the title between the parent's left and right edges, and it
        // is pinned to the parent's top.
        val padParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        }
        titleText = TextView(ctx).apply {
            id = ID_TITLE
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ts)
            setTextColor(resources.getColor(R.color.black_text))
            TextUtil.applyBold(this)
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = padParams
        }
        addView(titleText)
        //竖直参考线，位于宽度的1/4处
        val horizontalGulideLineParams =
                ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    orientation = ConstraintLayout.LayoutParams.VERTICAL
                    guidePercent = 0.25f
                }
        verticalGuidLine = Guideline(ctx).apply {
            id = ID_GUIDELINE
            layoutParams = horizontalGulideLineParams
        }
        addView(verticalGuidLine)
        // Width and height are both 0 (match constraint) with a 1:1 ratio. The width runs from the
        // parent's left edge to the guideline minus rightMargin, and the height equals it. For
        // example, with 400px of content width the guideline sits at 100px, and with 16px margins
        // the cover is 84x84.
        val coverImageParams = LayoutParams(0,
                0).apply {
            topMargin = pag
            rightMargin = pag
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            topToBottom = titleText.id
            rightToLeft = verticalGuidLine.id
            dimensionRatio = "1:1"
        }
        coverImage = ImageView(ctx).apply {
            id = ID_COVER
            layoutParams = coverImageParams
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        addView(coverImage)
        val descParams = LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            leftToRight = verticalGuidLine.id
            // The description's top lines up with the cover's top, not with the title's bottom.
            topToTop = coverImage.id
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            // This margin is 4 raw pixels, unlike the dip-converted margins used above.
            topMargin = 4
        }

        descText = TextView(ctx).apply {
            id = ID_DESC
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ts)
            setTextColor(resources.getColor(R.color.gray_text))
            maxLines = 4
            ellipsize = TextUtils.TruncateAt.END
            setLineSpacing(0f, 1.2f)
            layoutParams = descParams
        }
        addView(descText)
        // Every click on the card goes through defaultClick, whatever was bound.
        setOnClickListener { defaultClick(it) }

    }


    /**
     * 该入口用于，放入到ListView，GridView等承载容器步骤一要初始化参数，比如高，宽
     */
    fun applyCommonStyle() {
        // If params already exist, the same object is changed in place. Otherwise new plain
        // ViewGroup params are created.
        val lp = layoutParams
        layoutParams = if (lp == null) {
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp
        }
    }

    fun applyCommonStyleAndBackground() {
        applyCommonStyle()
        // The background is set after the common params, so this call covers both steps.
        setBackgroundResource(R.color.theme_light_gray_bg)
    }

    private fun defaultClick(v: View?) {
        mData?.let {
            //各个类型都一个Url字段，找这个字段就行了。
            var url: String = ""
            // Branches are checked in order and the first match wins. ChartContent supplies its
            // action as the URL, and types not listed leave url empty.
            when (it) {

                is WebPageContent -> {
                    url = it.url
                }

                is SingleWebPageContent -> {
                    url = it.url
                }

                is MultiWebPageContent -> {
                    url = it.url
                }

                is VCardContent -> {
                    url = it.url
                }


                is CardContent -> {
                    url = it.Url
                }

                is ChartContent -> {
                    url = it.action
                }

                is SysMsgContent -> {
                    url = it.url
                }

                else -> {
                    //doNothing.
                }
            }
            // An empty URL, either from an unknown type or a blank field, triggers no navigation.
            if (url.isNotEmpty())
                CoreApp.instance().funcDelegate.resolveUrl(context, url)
        }
    }

    /**
     * The image is loaded and the texts are set before mData is updated, so a click then resolves
     * the newly bound content.
     */
    fun bindValue(content: BaseContent) {
        coverImage.loadImageUrl(content.thumbImg)
        titleText.text = content.title
        descText.text = content.desc
        mData = content
    }

    fun resetData() {
        mData = null
        // The cover falls back to the loader's default image instead of keeping a recycled
        // picture.
        coverImage.setImageResource(ImageLoader.DEFAULT_IMAGE_RES)
        titleText.text = ""
        descText.text = ""
    }


}
