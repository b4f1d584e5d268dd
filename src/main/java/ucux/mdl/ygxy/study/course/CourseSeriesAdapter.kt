/*
 * Wraps CourseAdapter with one extra header row at position 0: the item count grows by one,
 * position 0 reports view type 101 and gets a MyHeaderVH inflated from the header layout, and
 * every other position goes to the base adapter shifted back by one. The header is never bound, so
 * its two texts are set only once, when the holder is created.
 */
package ucux.mdl.ygxy.study.course

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ucux.app.R
import ucux.mdl.ygxy.model.Course

@Deprecated("这个适配器附带了课程数和课时数的header，现在把这部分的显示提到了外面")
class CourseSeriesAdapter : CourseAdapter {

    constructor(ctx: Context, datas: MutableList<Course>, recyclerView: RecyclerView) : super(ctx, datas, recyclerView)
    constructor(ctx: Context, recyclerView: RecyclerView) : super(ctx, recyclerView)

    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    // 101: header view type
    override fun getItemViewType(position: Int): Int {
        if (position == 0) return 101
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseVH {
        if (viewType == 101)
            return MyHeaderVH(
                    (mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.ygxy_course_series_detail_adapter_header, parent, false)
            )
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: CourseVH, position: Int) {
        // Position 0 is the header and is skipped. For example, position 3 binds course index 2 of
        // the base adapter.
        if (position != 0)
            super.onBindViewHolder(holder, position - 1)
    }

    class MyHeaderVH(itemView: View) : CourseVH(itemView) {
        init {
            itemView.findViewById<TextView>(R.id.kcText).text = "共4个课程"
            itemView.findViewById<TextView>(R.id.ksText).text = "100个课时"
        }
    }
}
