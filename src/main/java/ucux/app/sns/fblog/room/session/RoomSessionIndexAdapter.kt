/*
 * Shows Room items as rows built from ListTitleVH, with the room picture, name and a one-line
 * description. Each holder gets the same click callback once, when it is created, and binding
 * later fills it from the Room at its position. Because the callback receives only the clicked
 * view, the caller has to map that view back to a position itself.
 */
package ucux.app.sns.fblog.room.session

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter

import ucux.app.R
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.entity.session.blog.Room
import ucux.mdl.common.widget.listtitle.ListTitleVH

class RoomSessionIndexAdapter : QuickRecycleAdapter<Room, ListTitleVH> {
    constructor(ctx: Context, onItemClick: (View) -> Unit) : super(ctx) {
        this.onItemClick = onItemClick
    }

    constructor(ctx: Context, datas: List<Room>, onItemClick: (View) -> Unit) : super(ctx, datas) {
        this.onItemClick = onItemClick
    }

    private val onItemClick: (View) -> Unit


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListTitleVH {
        val vh = ListTitleVH(mCtx, parent)
        vh.descText.let {
            // The description is cut to one line with a trailing ellipsis. This is set once at
            // creation because it does not depend on the room.
            it.maxLines = 1
            it.ellipsize = TextUtils.TruncateAt.END
        }
        vh.arrowView?.visibility = View.VISIBLE
        // The listener is attached per holder rather than per bind. The fragment therefore
        // resolves the position from the view with getChildAdapterPosition.
        vh.setOnClickListener(onItemClick)
        return vh
    }

    override fun onBindViewHolder(holder: ListTitleVH, position: Int) {
        val item = getItem(position)
        bindHolderValue(holder, item)
    }

    private fun bindHolderValue(holder: ListTitleVH, room: Room) {
        holder.imageView.loadImageUrl(room.pic, R.drawable.placeholder_room)
        holder.headingText.text = room.name
        holder.descText.let {
            val txt = room.desc
            // A null or empty desc hides the text view. Holders are recycled, so the else branch
            // must make the view visible again; otherwise a row reused from a room without a
            // description would stay hidden.
            if (txt.isNullOrEmpty()) {
                it.visibility = View.GONE
            } else {
                if (it.visibility != View.VISIBLE) {
                    it.visibility = View.VISIBLE
                }
                it.text = txt
            }
        }

    }
}
