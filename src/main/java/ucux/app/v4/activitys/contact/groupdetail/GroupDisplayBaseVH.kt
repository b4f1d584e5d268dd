/*
 * Base row holder: it looks up the title, divider and clickable content area, remembers the last
 * bound item, and passes that item to onItemClick when the content area is tapped. Subclasses
 * extend bindValue for their own layout.
 */
package ucux.app.v4.activitys.contact.groupdetail

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import ucux.app.R
import ucux.entity.relation.contact.GroupDisplay
import ucux.entity.relation.contact.Groups

abstract class GroupDisplayBaseVH(view: View, val onItemClick: (GroupDisplay) -> Unit) :
    RecyclerView.ViewHolder(view),
    View.OnClickListener {

    protected val titleView = view.findViewById(R.id.labelV) as TextView
    protected val dividerView = view.findViewById(R.id.divider) as View


    private var mData: GroupDisplay? = null

    init {
        view.findViewById<View>(R.id.contentRl).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A tap before the first bind is ignored because mData is still null.
        mData?.let { onItemClick(it) }
    }

    open fun bindValue(
        group: Groups,
        data: GroupDisplay,
        showDivider: Boolean
    ) {
        mData = data

        titleView.text = data.title
        dividerView.visibility = (if (showDivider) View.VISIBLE else View.GONE)
    }
}
