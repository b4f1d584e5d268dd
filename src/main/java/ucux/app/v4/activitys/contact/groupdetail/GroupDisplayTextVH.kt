/*
 * Binds a text row of the group detail list. It shows the subtitle prepared by GroupDisplayBiz and
 * shows an arrow only for rows marked clickable.
 */
package ucux.app.v4.activitys.contact.groupdetail

import android.view.View
import android.widget.TextView

import ucux.app.R
import ucux.entity.relation.contact.GroupDisplay
import ucux.entity.relation.contact.Groups

class GroupDisplayTextVH(
        view: View,
        onItemClick: (GroupDisplay) -> Unit
) : GroupDisplayBaseVH(view, onItemClick) {

    private val subTitleV: TextView = view.findViewById(R.id.subTitleView) as TextView
    private val arrowV: View = view.findViewById<View>(R.id.arrowV)

    override fun bindValue(
            group: Groups,
            data: GroupDisplay,
            showDivider: Boolean
    ) {
        super.bindValue(group, data, showDivider)
        subTitleV.text = data.subTitle
        // INVISIBLE rather than GONE keeps the arrow's space in the layout for rows that are not
        // clickable.
        arrowV.visibility = if (data.enableClick) View.VISIBLE else View.INVISIBLE
    }
}
