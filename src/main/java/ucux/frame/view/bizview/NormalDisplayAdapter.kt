/*
 * Adapter for NormalDisplayItem rows that also tells ItemDecorationLinearBlock, by position, where
 * edges and dividers go.
 */
package ucux.frame.view.bizview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import halo.common.android.widget.ItemDecorationLinearBlock
import ms.view.QuickRecycleAdapter
import ucux.entity.common.diplaytmp.NormalDisplayItem
import ucux.frame.R

class NormalDisplayAdapter(val ctx: Context) : QuickRecycleAdapter<NormalDisplayItem, NormalItemVH>(ctx), ItemDecorationLinearBlock.BlockAttrChecker {

    override fun isLastItem(positon: Int): Boolean {
        return positon == itemCount - 1
    }

    /**
     * Every row but the last gets a divider: with three items, positions 0 and 1 draw dividers and
     * position 2 draws the bottom edge instead.
     */
    override fun isBlockDivider(positon: Int): Boolean {
        return positon != itemCount - 1
    }

    override fun isBottomEdge(positon: Int): Boolean {
        return isLastItem(positon)
    }

    override fun isTopEdge(positon: Int): Boolean {
        return positon == 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NormalItemVH {
        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val v = inflater.inflate(R.layout.biz_view_normal_display_item, parent, false)
        return NormalItemVH(v)
    }

    override fun onBindViewHolder(holder: NormalItemVH, position: Int) {
        holder.bindData(getItem(position))
    }

}
