/*
 * Shows a content item as a thumbnail card with an image, title and description. bindValue fills
 * the views and keeps the content, a later click opens its url through the app delegate, and
 * resetData clears both so clicks do nothing.
 */
package ucux.core.widget.contentview

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import ucux.core.R
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.ImageLoader
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.entity.content.BaseContent
import ucux.entity.content.MultiWebPageContent
import ucux.entity.content.VCardContent
import ucux.entity.content.WebPageContent

class ThumbViewVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    @JvmOverloads
    constructor(ctx: Context, parent: ViewGroup? = null)
            : this(ContentViewFactory.createThumbView(ctx, parent))

    val thumbImg: ImageView
    val thumbTitle: TextView
    val thumbDes: TextView

    private var mData: BaseContent? = null

    init {
        thumbImg = itemView.findViewById(R.id.thumb_img) as ImageView
        thumbTitle = itemView.findViewById(R.id.thumb_title) as TextView
        thumbDes = itemView.findViewById(R.id.thumb_desc) as TextView

        itemView.setOnClickListener { onViewClick(it) }
        // The tag points back to this holder, so code holding only the view can reach it.
        itemView.tag = this
    }

    private fun onViewClick(v: View) {
        // Clicks before bindValue or after resetData do nothing.
        mData?.let {
            val ctx = v.context
            var url = ""

            try {
                // Only web page, multi web page and vCard contents supply a url; any other type
                // gives an empty string, so nothing opens.
                url = when (it) {
                    is WebPageContent -> it.url
                    is MultiWebPageContent -> it.url
                    is VCardContent -> it.url
                    else -> ""
                }

                if (url.isNotEmpty()) {
                    CoreApp.instance().funcDelegate.resolveUrl(v.context, url)
                }
            } catch (e: Exception) {
                // An exception from reading or resolving the url is shown to the user instead of
                // propagating.
                CoreApp.instance().funcDelegate.alertException(ctx, e)
            }

        }
    }

    fun bindValue(content: BaseContent) {
        thumbImg.loadImageUrl(content.thumbImg)
        thumbTitle.text = content.title
        thumbDes.text = content.desc
        mData = content
    }

    fun resetData() {
        mData = null
        // Shows the default image so the previous item's picture does not linger.
        thumbImg.setImageResource(ImageLoader.DEFAULT_IMAGE_RES)
        thumbTitle.text = ""
        thumbDes.text = ""
    }
}
