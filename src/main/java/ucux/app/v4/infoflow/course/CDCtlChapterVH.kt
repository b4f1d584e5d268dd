/*
 * Shows one chapter row of the course catalogue. The secondary constructor inflates the chapter
 * item layout without attaching it to the parent, and bindData writes the item's content with a
 * dot prefix.
 */
package ucux.app.v4.infoflow.course

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import ucux.app.R
import ucux.core.app.CoreApp

class CDCtlChapterVH(itemView: View) : CDCtlVH(itemView), View.OnClickListener {

    constructor(ctx: Context, parent: ViewGroup?)
            : this((ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.info_flow_course_detail_ctl_chapter_item, parent, false))

    init {
        // The whole row is its own click listener, set once when the holder is created.
        itemView.setOnClickListener(this)
    }

    override fun bindData(data: CourseCatalogueData) {
        // The TextView is looked up again on every bind instead of being kept in the holder.
        val chapterText = itemView.findViewById<TextView>(R.id.chapterText)
        // For content "Intro" the row reads "· Intro".
        chapterText.text = "· ${data.content}"
    }

    override fun onClick(v: View) {
        val ctx = v.context
        try {
            Toast.makeText(v.context, v.toString(), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(ctx, e)
        }

    }
}
