/*
 * A RecyclerView adapter that inflates one message-display item layout per row and hands each
 * MsgDisplayItem to MsgDisplayVH to render. Item storage and getItem come from
 * QuickRecycleAdapter; this class only creates and binds holders.
 */
package ucux.app.views.widgets

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import ms.view.QuickRecycleAdapter

import ucux.app.R
import ucux.entity.common.diplaytmp.MsgDisplayItem

class MsgDisplayAdapter(val ctx: Context) : QuickRecycleAdapter<MsgDisplayItem, MsgDisplayVH>(ctx) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MsgDisplayVH {
        val layoutInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.adapter_display_template_msg_item, parent, false)
        return MsgDisplayVH(view)
    }

    override fun onBindViewHolder(holder: MsgDisplayVH, position: Int) {
        holder.bindData(getItem(position))
    }
}
