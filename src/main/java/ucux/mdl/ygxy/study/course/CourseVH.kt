/*
 * Fills a RecyclerView row from a Course: cover thumbnail, title, subtitle and description.
 */
package ucux.mdl.ygxy.study.course

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import ucux.app.R
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.model.Course

open class CourseVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindData(data: Course) {
        // Ygxy handles loading, cropping and rounding of the thumbnail.
        Ygxy.loadCropAndRounding(itemView.findViewById<ImageView>(R.id.coverImage), data.Thumb)
        itemView.findViewById<TextView>(R.id.titleText).text = data.Title
        itemView.findViewById<TextView>(R.id.descText).text = data.SubTitle
        itemView.findViewById<TextView>(R.id.captionText).text = data.Desc
    }
}
