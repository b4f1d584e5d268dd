/*
 * Binds MetaDetlVM items to MetaMergeSortVH holders for a list that can be reordered by dragging.
 * onItemMove swaps entries in the backing list, and onItemIndexChanged asks every holder made so
 * far to refresh its index text. The showIndicator flag is fixed at construction and given to each
 * holder.
 */
package ucux.mdl.belmerex.ui.share.meta.mergesort

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter

import java.util.Collections

import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.construct.ItemTouchMoveCallBack
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

class MetaMergeSortAdapter : QuickRecycleAdapter<MetaDetlVM, MetaMergeSortVH>,ItemTouchMoveCallBack {

    /**
     * Each holder created is kept here for onItemIndexChanged; the list only grows and is never
     * cleared.
     */
    private val viewHolders = mutableListOf<MetaMergeSortVH>()
    private val showIndicator: Boolean

    constructor(ctx: Context, showIndicator: Boolean) : super(ctx) {
        this.showIndicator = showIndicator
    }

    constructor(ctx: Context, datas: MutableList<MetaDetlVM>, showIndicator:Boolean) : super(ctx, datas) {
        this.showIndicator = showIndicator
    }


    override fun onBindViewHolder(holder: MetaMergeSortVH, position: Int) {
        // The holder gets both the item and its current position.
        holder.bindData(getItem(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MetaMergeSortVH {
        val itemView = (mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.sws_item_meta_merge_sort, parent, false)

        val vh = MetaMergeSortVH(itemView, showIndicator)

        viewHolders.add(vh)
        return vh
    }

    override fun onItemMove(oldPosition: Int, newPosition: Int) {
        // Swaps only these two slots, so moving 0 to 1 in [A, B, C] gives [B, A, C]; no notify
        // call is made here.
        Collections.swap(mDataList, oldPosition, newPosition)
    }

    override fun onItemIndexChanged() {
        for (vh in viewHolders) {
            vh.updateIndexText()
        }
    }
}
