/*
 * Shows one CourseRate2 tile and opens its Action when tapped. The adapter sizes the holder
 * through setLayoutParams right after creating it, then calls bindValue for each position.
 * bindValue keeps the record so that the click listener, registered once in init, always acts on
 * the item currently bound.
 */
package ucux.mdl.ygxy.mine.study

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import ucux.app.R
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.model.CourseRate2

class RecentlyStudyUserCenterVH(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    /**
     * Null until the first bind; a click before then does nothing.
     */
    private var mData: CourseRate2? = null

    init {
        itemView.setOnClickListener(this)
    }

    fun setLayoutParams(width: Int, height: Int) {
        (itemView.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                .apply { this.width = width;this.height = height }.let { itemView.layoutParams = it }

        itemView.findViewById<ImageView>(R.id.bgImage).run {
            // The background image is given the same size as the tile.
            layoutParams.apply { this.width = width;this.height = height }.let { layoutParams = it }
        }
    }

    fun bindValue(data: CourseRate2) {
        this.mData = data
        itemView.run {
            findViewById<ImageView>(R.id.bgImage).loadImageUrl(data.Thumb, Ygxy.imagePlaceholder)
            findViewById<TextView>(R.id.titleText).text = data.Title
            findViewById<TextView>(R.id.processText).text = data.CompleteRate
        }

    }

    override fun onClick(v: View) {
        val ctx = v.context
        val act = mData?.Action ?: return
        // An empty action is ignored too.
        if (act.isNullOrEmpty()) return
        // Any exception from resolving the URL is shown as an alert instead of escaping the click
        // handler.
        try {
            act.let { CoreApp.instance().funcDelegate.resolveUrl(ctx, it) }
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(ctx,e)
        }
    }
}
