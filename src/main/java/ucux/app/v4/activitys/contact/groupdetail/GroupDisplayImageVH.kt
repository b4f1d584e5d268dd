/*
 * Binds an image row of the group detail list. It runs the base binding first, then loads the
 * group's pic into imageV through ImageLoader, passing group.defResId as the default resource.
 */
package ucux.app.v4.activitys.contact.groupdetail

import android.view.View
import android.widget.ImageView

import ucux.app.R
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.relation.contact.GroupDisplay
import ucux.entity.relation.contact.Groups

class GroupDisplayImageVH(
        view: View,
        onItemClick: (GroupDisplay) -> Unit
) : GroupDisplayBaseVH(view, onItemClick) {

    private val imageV: ImageView = view.findViewById(R.id.imageV) as ImageView

    override fun bindValue(
            group: Groups,
            data: GroupDisplay,
            showDivider: Boolean
    ) {
        super.bindValue(group, data, showDivider)
        ImageLoader.load(group.pic, imageV, group.defResId)
    }
}
