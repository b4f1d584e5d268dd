package ucux.app.dns.base.topic

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import self.lucio.component.ui.widgets.AspectRatioImageView

import ucux.app.R
import ucux.app.info.InfoHolder

/**
 * Builds a content view holder for each item type code.
 */
object ContentVHFactory {

    fun createMoreView(ctx: Context): TextView = TextView(ctx).apply {
        setTextColor(ctx.resources.getColor(R.color.blue))
        textSize = 14f
    }

    /**
     * With no parent, the view is inflated without a root, so the layout's root params are not
     * applied. With a parent, its params are used, but the view is not attached.
     */
    fun createTextView(ctx: Context, parent: ViewGroup? = null): TextView =
        if (parent == null) {
            (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.view_ux_text_view,
                null
            ) as TextView
        } else {
            (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.view_ux_text_view,
                parent,
                false
            ) as TextView
        }


    // type is the ListContentView item type code
    internal fun createLCVH(ctx: Context, parent: ViewGroup?, type: Int): BaseContentVH =
        when (type) {
            10 -> MoreLCVH(ctx)
            11 -> TextLCVH(ctx, parent)
            // FIT_XY stretches the image to fill the view without keeping the image's own
            // proportions.
            12 -> ImageLCVH(AspectRatioImageView(ctx).apply {
                scaleType = ImageView.ScaleType.FIT_XY
            })
            17 -> FileLCVH(ctx)
            14 -> PuzzleLCVH(
                (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.adapter_dns_editor_content_puzzle,
                    parent,
                    false
                )
            )
            16 -> VoiceLCVH(ctx)
            15 -> VideoLCVH(
                (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.adapter_dns_editor_content_video,
                    parent,
                    false
                )
            )
            13 -> ImgVoiceLCVH(
                (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.adapter_dns_editor_content_audio,
                    parent,
                    false
                )
            )
            19 -> GridImageLCVH(ctx)
            // Unlike the other holders, this one is built from the inflater alone.
            101 -> InfoHolder.InfoPBContentHolder(
                ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            )
            18 -> WebPageLCVH(ctx)
            // Code 0 and any unknown code fall back to a text holder.
            0 -> TextLCVH(ctx, parent)
            else -> TextLCVH(ctx, parent)
        }
}
