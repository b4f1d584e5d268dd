/*
 * Row holder for one chapter in the course catalogue. It inflates the chapter layout and fills in
 * a two-digit 1-based index, the duration text, the title and a resource-type icon. The adapter
 * calls bindData first and setHighLight second, so every bind also resets the colours, bold style
 * and icon selection that a recycled view might still carry. Tapping the row shows a short toast
 * with the view's string form, and any exception raised there is handed to the app's
 * alertException.
 */
package ucux.app.v4.infoflow.course

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import halo.common.android.util.TextUtil
import ucux.app.R
import ucux.core.app.CoreApp

class CSCtlChapterVH(itemView: View) : CSCtlVH(itemView), View.OnClickListener {

    /**
     * The row is inflated with attachToRoot false, since the RecyclerView attaches it itself.
     */
    constructor(ctx: Context, parent: ViewGroup?) : this((ctx
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.info_flow_course_study_ctl_chapter_item, parent, false))

    /**
     * The icon is nullable, so every use goes through `?.`, and a layout without this view still
     * binds.
     */
    private val indicatorIcon: ImageView? = itemView.findViewById(R.id.chapterPlayIndicator)
    /**
     * Both colours are read once per holder rather than on every bind.
     */
    private val normalTextColor = itemView.context.resources.getColor(R.color.black_text)
    private val highlightTextColor = itemView.context.resources.getColor(R.color.skin_color_primary)

    /**
     * Updated only when a chapter is bound; otherwise it keeps -1 or the id of the last chapter
     * bound into this holder.
     */
    var chapterId: Long = -1L

    init {
        itemView.setOnClickListener(this)
    }

    override fun bindData(data: CourseCatalogueData) {
        if (data is CourseChapterData) {
            chapterId = data.data.ChapterID
            itemView.findViewById<TextView>(R.id.chapterIndex).run {
                // The zero-based index is shown 1-based and padded to two digits: index 0 shows
                // "01", index 11 shows "12".
                text = "%02d".format(data.index + 1)
            }
            itemView.findViewById<TextView>(R.id.chapterTime).run {
                text = data.data.Length
            }
            setupIndicatorIcon(data.data.ResType)
        } else {
            itemView.findViewById<TextView>(R.id.chapterIndex).run {
                // Rows that are not chapters get a blank index; their time and icon are not
                // touched.
                text = "  "
            }
        }
        itemView.findViewById<TextView>(R.id.chapterText).run {
            text = data.content
        }
    }

    fun setHighLight(isHighLight: Boolean) {
        indicatorIcon?.isSelected = isHighLight

        itemView.findViewById<TextView>(R.id.chapterText).apply {
            // Both branches set all three text colours and the bold state, so a reused holder
            // never keeps a previous highlight.
            if (isHighLight) {
                itemView.findViewById<TextView>(R.id.chapterIndex).setTextColor(highlightTextColor)
                itemView.findViewById<TextView>(R.id.chapterTime).setTextColor(highlightTextColor)
                setTextColor(highlightTextColor)
                TextUtil.applyBold(this)
            } else {
                itemView.findViewById<TextView>(R.id.chapterIndex).setTextColor(normalTextColor)
                itemView.findViewById<TextView>(R.id.chapterTime).setTextColor(normalTextColor)
                setTextColor(normalTextColor)
                TextUtil.clearBold(this)
            }
        }
    }

    private fun setupIndicatorIcon(type: Int) {
        indicatorIcon?.run {
            // Types 0 and 1 share the video icon; any unlisted type clears the image.
            when (type) {
                0, 1 -> setImageResource(R.drawable.info_flow_course_chapter_res_video)
                2 -> setImageResource(R.drawable.info_flow_course_chapter_res_audio)
                3 -> setImageResource(R.drawable.info_flow_course_chapter_res_link)
                else -> setImageDrawable(null)
            }
        }
    }

    override fun onClick(v: View) {
        val ctx = v.context
        try {
            Toast.makeText(v.context, "$v", Toast.LENGTH_SHORT).show()
        } catch(e: Exception) {
            // Exceptions from showing the toast are reported through the app delegate instead of
            // being thrown.
            CoreApp.instance().funcDelegate.alertException(ctx, e)
        }
    }
}
