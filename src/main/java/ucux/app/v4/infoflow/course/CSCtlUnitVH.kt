/*
 * Row holder for a unit heading in the catalogue. It always sets the title text. The expand arrow
 * is shown only for CourseUnitData and is hidden for any other data. The arrow points up while the
 * unit is expanded and down while it is collapsed, following isExpand, which the adapter sets
 * before it refreshes the list.
 */
package ucux.app.v4.infoflow.course

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import ucux.app.R

class CSCtlUnitVH(itemView: View) : CSCtlVH(itemView) {

    /**
     * The row is inflated with attachToRoot false so that the RecyclerView attaches it.
     */
    constructor(ctx: Context, parent: ViewGroup?) : this((ctx
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.info_flow_course_study_ctl_unit_item, parent, false))

    override fun bindData(data: CourseCatalogueData) {
        itemView.findViewById<TextView>(R.id.unitText).run{
            text = data.content
        }
        if (data is CourseUnitData) {
            itemView.findViewById<ImageView>(R.id.unitIndicator).run {
                visibility = View.VISIBLE
                if (data.isExpand) {
                    setImageResource(R.drawable.info_flow_course_up)
                } else {
                    setImageResource(R.drawable.info_flow_course_dowun)
                }
            }
        } else {
            // Hiding the arrow here means a recycled holder does not keep the arrow from a unit it
            // showed earlier.
            itemView.findViewById<ImageView>(R.id.unitIndicator).run {
                visibility = View.GONE
            }
        }

    }
}
