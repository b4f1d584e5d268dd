/*
 * Builds views and view holders for list content items: createLCVH maps a ListContentView type
 * code to the matching holder and creates or inflates its root view, and the other two helpers
 * build the blue "more" label and the shared text view. Holders built from layouts are inflated
 * with the parent and attachToRoot false, so the parent's layout params apply without the view
 * being added to it. Holders built from a context create their own view.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import self.lucio.component.ui.widgets.AspectRatioImageView

import ucux.app.R
import ucux.app.info.InfoHolder

object ContentVHFactory {

    /**
     * Blue text at 14sp; nothing else is styled.
     */
    fun createMoreView(ctx: Context): TextView = TextView(ctx).apply {
        setTextColor(ctx.resources.getColor(R.color.blue))
        textSize = 14f
    }

    /**
     * Without a parent the layout is inflated with a null root, so layout params from its root
     * element are dropped; with a parent they apply, but the view is not attached.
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
            ListContentView.VT_CONTENT_MORE -> MoreLCVH(ctx)
            ListContentView.VT_CONTENT_TEXT -> TextLCVH(ctx, parent)
            // The image holder gets a new AspectRatioImageView whose image is stretched with
            // FIT_XY to fill its bounds.
            ListContentView.VT_CONTENT_IMAGE -> ImageLCVH(AspectRatioImageView(ctx).apply {
                scaleType = ImageView.ScaleType.FIT_XY
            })
            ListContentView.VT_CONTENT_FILE -> FileLCVH(ctx)
            ListContentView.VT_CONTENT_PUZZLE -> PuzzleLCVH(
                (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.adapter_dns_editor_content_puzzle,
                    parent,
                    false
                )
            )
            ListContentView.VT_CONTENT_VOICE -> VoiceLCVH(ctx)
            ListContentView.VT_CONTENT_VIDEO -> VideoLCVH(
                (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.adapter_dns_editor_content_video,
                    parent,
                    false
                )
            )
            ListContentView.VT_CONTENT_IMGVOICE -> ImgVoiceLCVH(
                (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.adapter_dns_editor_content_audio,
                    parent,
                    false
                )
            )
            ListContentView.VT_CONTENT_GRID_IMAGE -> GridImageLCVH(ctx)
            // This holder takes the inflater itself rather than an inflated view, and parent is
            // not passed to it.
            ListContentView.VT_CONTENT_INFOCONTENT -> InfoHolder.InfoPBContentHolder(
                ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            )
            ListContentView.VT_CONTENT_WEBPAGE -> WebPageLCVH(ctx)
            // VT_UNKNOW and any unknown code fall back to a text holder.
            ListContentView.VT_UNKNOW -> TextLCVH(ctx, parent)
            else -> TextLCVH(ctx, parent)
        }
}
