/*
 * Holder for video content: a VideoContent shows a thumbnail and opens ShowVideoActivity on click
 * with its local and remote URLs and length. Any other content hides the thumbnail.
 */
package ucux.app.dns.base.topic

import android.widget.ImageView
import android.view.View
import ucux.app.R
import ucux.app.activitys.ShowVideoActivity
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.content.BaseContent
import ucux.entity.content.VideoContent
import ucux.lib.config.UiConfig
import ucux.lib.util.SkinUtil

class VideoLCVH(itemView: View) : BaseContentVH(itemView) {

    private val ivThumb: ImageView = itemView.findViewById(R.id.ivThumb) as ImageView

    override fun bindContent(data: BaseContent) {
        if (data is VideoContent) {
            ivThumb.visibility = View.VISIBLE
            // Prefers the remote thumbImg and falls back to localThumbUrl.
            val url: String = data.run { thumbImg ?: localThumbUrl }
            ImageLoader.load(url, ivThumb, SkinUtil.getDrawable(itemView.context, UiConfig.imagePlaceHolder))
            // The listener is set again on each bind, so a recycled holder opens its current
            // video.
            itemView.setOnClickListener {
                val intent = data.run { ShowVideoActivity.newIntent(itemView.context, localDataUrl, dataUrl, length) }
                itemView.context.startActivity(intent)
            }
        } else {
            ivThumb.visibility = View.GONE
        }
    }
}
