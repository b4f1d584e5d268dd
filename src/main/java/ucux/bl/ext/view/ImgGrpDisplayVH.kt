/*
 * A list row shows an item's thumbnail in its ImageView. bindData stores the item's action on the
 * view under R.id.tag_data. The click listener is attached once at construction, so it reads back
 * whatever the latest bind stored.
 */
package ucux.bl.ext.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.common.diplaytmp.ImgGrpDisplayItem
import ucux.frame.FrameApp
import ucux.frame.R
import ucux.frame.app.showExceptionMsg

class ImgGrpDisplayVH(val view: ImageView) : RecyclerView.ViewHolder(view),
        View.OnClickListener {

    init {
        view.setOnClickListener(this)
    }

    fun bindData(data: ImgGrpDisplayItem) {
        ImageLoader.load(data.ThumbImg, view, R.drawable.ph_square_img)
        // the item's action link is kept on the view for the click handler
        view.setTag(R.id.tag_data, data.Action)

    }

    override fun onClick(v: View?) {
        val mContext = view.context
        try {
            // A tag that is missing or isn't a String becomes null, and the early return ignores
            // the click.
            val url = v?.getTag(R.id.tag_data) as? String
            if (url.isNullOrEmpty()) return

            FrameApp.instance().getUxDelegate().onLinkTextUrlClick(view.context, url)
        } catch (ex: Exception) {
            // Errors from the delegate are shown to the user rather than thrown.
            ex.printStackTrace()
            showExceptionMsg(ex, mContext)
        }

    }
}
