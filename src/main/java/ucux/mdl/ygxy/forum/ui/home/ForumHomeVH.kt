/*
 * Base holder for forum home rows. It looks up the title, description and count views that every
 * row layout must contain.
 */
package ucux.mdl.ygxy.forum.ui.home

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import ucux.app.R
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

abstract class ForumHomeVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val titleText: TextView = itemView.findViewById(R.id.ygxy_comm_home_item_id_titile) as TextView
    val descText: TextView = itemView.findViewById(R.id.ygxy_comm_home_item_id_desc) as TextView
    val countText: TextView = itemView.findViewById(R.id.ygxy_comm_home_item_id_count) as TextView

    /**
     * Subclasses fill these views and any images from one item.
     */
    abstract fun bindValue(data: ForumVM)
}
