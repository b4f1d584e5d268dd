/*
 * Recycler adapter for a list of content items. getItemViewType turns each item's type code into a
 * ListContentView view-type constant, and ContentVHFactory builds the matching holder. Binding
 * passes the shared custom image click handler to image holders before filling them.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter

import ucux.entity.content.BaseContent
import ucux.entity.content.ImageContent

class ListContentAdapter(val ctx: Context, contents: List<BaseContent> = mutableListOf())
    : QuickRecycleAdapter<BaseContent, BaseContentVH>(ctx, contents) {

    private var customImageClick: ((ImageContent) -> kotlin.Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseContentVH {
        return ContentVHFactory.createLCVH(ctx, parent, viewType)
    }

    fun setCustomImageClickListener(onClick: ((ImageContent) -> kotlin.Unit)?) {
        customImageClick = onClick
    }

    /**
     * The handler is set again on every bind, so a change made through setCustomImageClickListener
     * reaches each holder on its next bind. A null handler makes image clicks open the default
     * browser.
     */
    override fun onBindViewHolder(holder: BaseContentVH, position: Int) {
        if (holder is ImageLCVH) {
            holder.setCustomImageClickListener(this.customImageClick)
        }
        holder.bindContent(getItem(position))
    }

    override fun getItemViewType(position: Int): Int {
        val content = getItem(position)
        // maps the content type code to a view type
        return when (content.type) {
            // For example, type 7 and type 12 both give VT_CONTENT_WEBPAGE, -11 gives
            // VT_CONTENT_MORE, and any unlisted code gives VT_UNKNOW.
            1 -> ListContentView.VT_CONTENT_TEXT
            2 -> ListContentView.VT_CONTENT_IMAGE
            3 -> ListContentView.VT_CONTENT_VOICE
            5 -> ListContentView.VT_CONTENT_VIDEO
            7, 8, 11, 12 -> ListContentView.VT_CONTENT_WEBPAGE
            19 -> ListContentView.VT_CONTENT_IMGVOICE
            18 -> ListContentView.VT_CONTENT_PUZZLE
            9 ->  ListContentView.VT_CONTENT_FILE
            -11 -> ListContentView.VT_CONTENT_MORE
            101 -> ListContentView.VT_CONTENT_INFOCONTENT
            21 -> ListContentView.VT_CONTENT_GRID_IMAGE
            else -> ListContentView.VT_UNKNOW
        }
    }
}
