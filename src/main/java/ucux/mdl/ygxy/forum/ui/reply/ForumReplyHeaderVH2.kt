/*
 * Simpler reply header with no actions. It fills the base title and content, then writes the
 * ForumVM's vmReplyCnt with a fixed suffix into countText.
 */
package ucux.mdl.ygxy.forum.ui.reply

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ucux.app.R
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

class ForumReplyHeaderVH2  : ForumReplyHeaderBase {

    private var mData: ForumVM? = null

    val itemView: View

    constructor(itemView: View) : super(itemView) {
        this.itemView = itemView
    }

    constructor(ctx: Context, parent: ViewGroup?)
            : this(inflateHeaderView(ctx, parent))

    override fun bindData(data: ForumVM) {
        mData = data

        super.bindData(data)

        itemView.findViewById<View>(R.id.countText).let {
            // This is a non-null cast, so the inflated layout must contain countText or bindData
            // throws.
            val textView = it as TextView
            textView.text = "${data.vmReplyCnt} 回答"
        }
    }

    private companion object {
        /**
         * Same inflation as the other header, using the second header layout and not attaching it
         * to parent.
         */
        fun inflateHeaderView(ctx: Context, parent: ViewGroup?) : View {
            val fl = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            return fl.inflate(R.layout.ygxy_forum_reply_header_info2, parent, false)
        }
    }
}
