/*
 * Binds a switch row of the group detail list and shows the group's recommend flag as the switch
 * state. The holder itself listens to switch clicks. In init, the row container's click listener
 * is cleared, so the switch is the click target set up here.
 */
package ucux.app.v4.activitys.contact.groupdetail

import android.view.View

import self.lucio.component.switchbutton.SwitchButton

import ucux.app.R
import ucux.entity.relation.contact.GroupDisplay
import ucux.entity.relation.contact.Groups

class GroupDisplaySwitchVH(
        view: View,
        onItemClick: (GroupDisplay) -> Unit
) : GroupDisplayBaseVH(view, onItemClick) {

    private val switchV: SwitchButton = (view.findViewById(R.id.switchV) as SwitchButton).apply {
        setOnClickListener(this@GroupDisplaySwitchVH)
    }

    init {
        view.findViewById<View>(R.id.contentRl).setOnClickListener(null)
    }

    override fun bindValue(
            group: Groups,
            data: GroupDisplay,
            showDivider: Boolean
    ) {
        super.bindValue(group, data, showDivider)
        switchV.isChecked = group.recommend

    }
}
