/*
 * Fills one course row from a CourseRate1 record: the cover is loaded cropped and rounded through
 * Ygxy, and the title, counts, completion text and progress bar are set from its fields.
 */
package ucux.mdl.ygxy.mine.study

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import ucux.app.R
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.model.CourseRate1

class MineStudyCourseVH(itemView: View) : RecyclerView.ViewHolder(itemView){
    /**
     * Views are looked up again on every bind rather than cached in the holder.
     */
    fun bindData(data: CourseRate1) {
        itemView.run {
            Ygxy.loadCropAndRounding(findViewById<ImageView>(R.id.coverImage), data.Thumb)
            findViewById<TextView>(R.id.titleText).text = data.Title
            findViewById<TextView>(R.id.countText).text = data.TotalCnts
            findViewById<TextView>(R.id.descText).text = data.CompleteCnts
            findViewById<TextView>(R.id.processText).text = data.CompleteRate
            // Rate is passed unchanged, and ProgressBar clamps it to its max.
            findViewById<ProgressBar>(R.id.processView).progress = data.Rate
        }
    }
}
