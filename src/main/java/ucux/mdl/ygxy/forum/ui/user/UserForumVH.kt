/*
 * Holds one forum list row and fills its title, date, answer count and an optional description
 * from a ForumVM. Visibility of the description is set once from showDesc when the holder is
 * created, then adjusted for each item during binding.
 */
package ucux.mdl.ygxy.forum.ui.user

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import ucux.app.R
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

open class UserForumVH(val showDesc: Boolean = false, itemView: View) : RecyclerView.ViewHolder(itemView) {

    init {
        // The ?. lets a layout without descText get through construction, while bindData looks the
        // view up with no such check.
        itemView.findViewById<TextView>(R.id.descText)?.visibility = if (showDesc) View.VISIBLE else View.GONE
    }

    fun bindData(data: ForumVM) {
        itemView.findViewById<TextView>(R.id.titleText).text = data.vmTitle
        // When showDesc is false, descText is never touched, so it stays hidden as set in init.
        if (showDesc) {
            // Null or empty descriptions hide the line and others show it again, because a
            // recycled holder may still carry the previous item's state.
            if ((data.vmDesc.isNullOrEmpty())) {
                itemView.findViewById<TextView>(R.id.descText).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.descText).apply {
                    text = data.vmDesc
                    visibility = View.VISIBLE
                }
            }
        }
        itemView.findViewById<TextView>(R.id.dateText).text = data.vmDate
        itemView.findViewById<TextView>(R.id.answerCountText).text = data.vmAnswerCount
    }


}
