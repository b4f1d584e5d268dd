/*
 * RecyclerView adapter for assistant briefs that picks a layout per item. getItemViewType maps
 * isDefault to the line type, onCreateViewHolder builds the matching holder and attaches the
 * shared click callback, and onBindViewHolder passes the item at that position to bindData.
 */
package ucux.mdl.belmerex.ui.questionlib.tbkassistant

import android.content.Context
import android.view.View
import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter

import ucux.mdl.belmerex.viewmodel.common.TbkAssistantBriefVM

class TbkAssistantGridAdapter : QuickRecycleAdapter<TbkAssistantBriefVM, TbkAssistantBaseVH> {

    private val VIEW_TYPE_GRID = 1

    private val VIEW_TYPE_LINE = 2

    private val itemClick: (View) -> Unit

    constructor(ctx: Context, datas: List<TbkAssistantBriefVM>, itemClick: (View) -> Unit) : super(ctx, datas) {
        this.itemClick = itemClick
    }

    constructor(ctx: Context, itemClick: (View) -> Unit) : super(ctx) {
        this.itemClick = itemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TbkAssistantBaseVH {
        // Any view type other than VIEW_TYPE_LINE, including unknown values, gets a grid holder.
        val vh: TbkAssistantBaseVH = if (viewType == VIEW_TYPE_LINE) {
            TbkAssistantLineVH(mCtx, parent)
        } else {
            TbkAssistantGridVH(mCtx, parent)
        }
        // The listener is attached once per created holder, not per bind. The callback receives
        // the clicked item view rather than the item or its position.
        vh.itemView.setOnClickListener { itemClick(it) }
        return vh
    }

    override fun onBindViewHolder(holder: TbkAssistantBaseVH, position: Int) {
        holder.bindData(getItem(position))
    }

    override fun getItemViewType(position: Int): Int {
        // A default item uses the line layout (type 2); every other item uses the grid layout
        // (type 1).
        return if (getItem(position).isDefault) {
            VIEW_TYPE_LINE
        } else {
            VIEW_TYPE_GRID
        }
    }

}
