/*
 * Holds one comment row: the user name, the emoji-converted text, a friendly date, and delete and
 * reply actions. The init block finds the views and registers this holder as their click listener.
 * bindValue stores the comment in mData and in the action views' tags. A click reads the comment
 * back from its tag and hands it to itemCtx, while uid and gid for the inherited user link come
 * from mData.
 */
package ucux.app.dns.base.comment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import halo.common.util.friendlyString
import halo.common.util.orDefault

import ucux.app.R
import ucux.app.dns.base.UserLinkHolder
import ucux.app.v4.activitys.contact.contactdetail.DetailType
import ucux.frame.app.showExceptionMsg
import ucux.frame.emojiutil.EmojiUtil
import ucux.impl.TopicCommentDisplay

class TopicCommentVH(view: View,val itemCtx : TopicCommentContext) : UserLinkHolder(view), View.OnClickListener {

    override var headerName : TextView? = null
    override val avatarImage : ImageView? = null
    lateinit var tvContent: TextView
    lateinit var tvDate: TextView
    lateinit var tvDelete: TextView
    lateinit var tvLeave: TextView

    /**
     * Before any bindValue call mData is null, so the id falls back to orDefault's value.
     */
    override val uid: Long
        get() = mData?.displayUid.orDefault()
    override val gid: Long
        get() = mData?.displayGid.orDefault()

    init{
        enableDefaultUserLinkClick()
        linkType = DetailType.FBlog

        // The lateinit views are set only here, so with a null itemView any later bindValue would
        // throw UninitializedPropertyAccessException.
        if (itemView != null){
            headerName = itemView.findViewById(R.id.tv_name) as TextView
            tvContent = itemView.findViewById(R.id.tv_content) as TextView
            tvDate = itemView.findViewById(R.id.tv_date) as TextView
            tvDelete = itemView.findViewById(R.id.tv_delete) as TextView
            tvLeave = itemView.findViewById(R.id.tv_leave) as TextView

            tvDelete.setOnClickListener(this)
            tvLeave.setOnClickListener(this)

        }
    }

    /**
     * With a parent, the row is inflated against it but not attached, leaving the RecyclerView to
     * add it; with none, it gets no parent layout params.
     */
    constructor(ctx: Context, parent: ViewGroup?, itemCtx: TopicCommentContext) : this(
            if (parent == null)
                (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.item_topic_commet_display, null)
            else
                (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.item_topic_commet_display, parent, false),
            itemCtx)

    var mData : TopicCommentDisplay? = null
    override fun onClick(v: View?) {
        val ctx = v?.context ?: return
        try{
            // The clicked view carries the comment it belongs to as its tag
            val item = v?.tag as? TopicCommentDisplay ?: return
            if (v?.id == R.id.tv_leave) {
                itemCtx.onAdapterCommentClick(item)
            }else if (v?.id == R.id.tv_delete){
                itemCtx.onAdapterDeleteClick(item)
            }
        }catch (ex : Exception){
            ex.printStackTrace()
            showExceptionMsg(ex, ctx)
        }
    }

    fun bindValue(data: TopicCommentDisplay, showDelete : Boolean) {
        mData = data

        if (showDelete) {
            tvDelete.visibility = View.VISIBLE
        } else {
            tvDelete.visibility = View.GONE
        }

        // The tags are reset on every bind, so a recycled holder's clicks report the comment it
        // now shows, not an earlier one.
        tvDelete.tag = mData
        tvLeave.tag = mData

        headerName?.text = data.displayUserName

        tvContent.text = EmojiUtil.instances().transferEmoji(tvContent.context, data.displayText)
        tvDate.text = friendlyString(data.displayDate)
    }
}
