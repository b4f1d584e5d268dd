/*
 * Shows one image content item as a full-width thumbnail. Binding stores the content in the view's
 * tag, and a click reads it back. The click then either calls the custom handler passed down by
 * the adapter or opens the image browser. Any exception is reported to the user.
 */
package ucux.app.dns.base.topic

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import ucux.app.R
import ucux.app.utils.PBIntentUtl
import ucux.core.component.imagebrowser.ImageViewer
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.content.BaseContent
import ucux.entity.content.ImageContent
import ucux.entity.content.getThumbUrl
import ucux.frame.app.showExceptionMsg
import ucux.lib.config.UiConfig

class ImageLCVH(val view: ImageView) : BaseContentVH(view) {

    private var customImageClick: ((ImageContent) -> kotlin.Unit)? = null

    init {
        view.apply {
            // A width of -1 is MATCH_PARENT. A default params object is created when the view has
            // none yet.
            layoutParams = (layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)).apply {
                width = -1
            }

            setOnClickListener {
                view -> onImageClick(view)
            }
        }
    }

    fun setCustomImageClickListener(onClick: ((ImageContent) -> kotlin.Unit)?) {
        customImageClick = onClick
    }

    private fun onImageClick(view: View?) {
        view?.context?.apply {
            try {
                // The tag is set only by bindContent for image content, so a click on a hidden or
                // non-image row returns here.
                val currentTag = view.getTag(R.id.tag_data) as? ImageContent ?: return
                if (customImageClick != null) {
                    customImageClick?.invoke(currentTag)
                } else {
                    // no custom handler: open the default image browser
                    PBIntentUtl.runImageScan(view.context, ImageViewer.newViewerEntity(currentTag))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                e.showExceptionMsg(this)
            }
        }
    }

    override fun bindContent(data: BaseContent) {
        // Cancels the load started for this view by an earlier binding before a new one starts.
        ImageLoader.cancel(view)
        if (data is ImageContent) {
            view.visibility = View.VISIBLE
            ImageLoader
                    .load(data.getThumbUrl(640), view, UiConfig.imagePlaceHolder)
            view.setTag(R.id.tag_data, data)
        } else {
            // Clearing the tag makes onImageClick ignore clicks on this row.
            view.setTag(R.id.tag_data, null)
            view.visibility = View.GONE
        }
    }
}
