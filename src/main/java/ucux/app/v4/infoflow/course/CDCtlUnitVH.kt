/*
 * Shows one unit heading row of the course catalogue. The secondary constructor inflates the unit
 * item layout without attaching it, and bindData copies the item's content into the unit text
 * unchanged.
 */
package ucux.app.v4.infoflow.course

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ucux.app.R

class CDCtlUnitVH(itemView: View) : CDCtlVH(itemView) {
    constructor(ctx: Context, parent: ViewGroup?)
            : this((ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.info_flow_course_detail_ctl_unit_item, parent, false))

    override fun bindData(data: CourseCatalogueData) {
        val groupText = itemView.findViewById<TextView>(R.id.unitText)
        groupText.text = data.content
    }
}
