/*
 * Lists Course items in a RecyclerView and opens an item's Action URL when its row is tapped. Each
 * row is inflated from one layout and filled by CourseVH. The click listener is attached once per
 * holder, so the item is looked up at click time through the RecyclerView given to the
 * constructor.
 */
package ucux.mdl.ygxy.study.course

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter

import ucux.app.R
import ucux.core.app.CoreApp
import ucux.mdl.ygxy.model.Course

open class CourseAdapter : QuickRecycleAdapter<Course, CourseVH> {

    private val recyclerView: RecyclerView

    constructor(ctx: Context, recyclerView: RecyclerView) : super(ctx) {
        this.recyclerView = recyclerView
    }

    constructor(ctx: Context, datas: List<Course>, recyclerView: RecyclerView) : super(ctx, datas) {
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseVH {

        val mLayoutInflater = mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val vh = CourseVH(mLayoutInflater.inflate(R.layout.ygxy_study_course_item_info, parent, false))
        vh.itemView.setOnClickListener { v -> onItemClick(v) }
        return vh
    }

    override fun onBindViewHolder(holder: CourseVH, position: Int) {
        holder.bindData(getItem(position))
    }

    private fun onItemClick(v: View) {
        val ctx = v.context
        try {
            // The position comes from the stored RecyclerView, which must be the one showing this
            // adapter. Any failure in the lookup or in resolveUrl is shown through alertException.
            val item = getItem(recyclerView.getChildAdapterPosition(v))
            CoreApp.instance().funcDelegate.resolveUrl(v.context, item.Action)
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(ctx, e)
        }

    }

}
