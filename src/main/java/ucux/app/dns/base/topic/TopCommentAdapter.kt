/*
 * Turns a list of TopicCommentDisplay items into TopCommentVH rows. Each holder is built on a new
 * TextView from createVHView, and binding hands the item at that position to the holder's
 * bindData. Every holder gets the shared TopicAdapterContext so that name spans can be reused
 * across rows.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.TextView

import halo.common.android.util.dip

import ms.view.QuickRecycleAdapter

import ucux.app.R
import ucux.impl.TopicCommentDisplay

class TopCommentAdapter(val ctx:Context,val  parentCtx: TopicAdapterContext,comments:MutableList<TopicCommentDisplay> = arrayListOf()) :
        QuickRecycleAdapter<TopicCommentDisplay,TopCommentVH>(ctx,comments){

    companion object {
        internal fun createVHView(ctx:Context):TextView{
            val tv = TextView(ctx)
            tv.setTextColor(ctx.resources.getColor(R.color.black_text))
            // Horizontal padding is converted from 3 dp, while the 8 on top and bottom are raw
            // pixels.
            tv.setPadding(ctx.dip(3.toFloat()),8,0,8)
            // Clickable spans, such as the name span set in TopCommentVH, only respond to taps
            // with this movement method.
            tv.movementMethod = LinkMovementMethod.getInstance()
            return tv
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopCommentVH {
        return TopCommentVH(ctx,parentCtx)
    }

    override fun onBindViewHolder(holder: TopCommentVH, position: Int) {
        val item = getItem(position)
        holder.bindData(item)
    }

    /**
     * Every row returns the same constant type, and holders in a shared pool are matched by type.
     */
    override fun getItemViewType(position: Int): Int {
        return 1101
    }
}
