/*
 * Base holder for forum reply rows: each subclass supplies bindValue for a ForumVM and inherits
 * the title and view-count views.
 */
package ucux.mdl.ygxy.forum.ui.reply

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import halo.android.widget.EllipsizeEndTagTextView
import ucux.app.R
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

abstract class ForumReplyVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun  bindValue(data: ForumVM)

    /**
     * Every row layout must contain both ids, because a missing view makes findViewById return
     * null and the non-null cast throw during construction.
     */
    val descText: EllipsizeEndTagTextView = itemView.findViewById(R
            .id.ygxy_forum_thumb_item_id_title) as EllipsizeEndTagTextView
    val countText: TextView = itemView.findViewById(R
            .id.ygxy_forum_thumb_item_id_view_count) as TextView
}
