/*
 * Wraps one item view for a RecyclerView and adds nothing to the base holder.
 */
package ucux.mdl.ygxy.study.series

import android.support.v7.widget.RecyclerView
import android.view.View

class CourseSeriesVH(itemView: View) : RecyclerView.ViewHolder(itemView)
