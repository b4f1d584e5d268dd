/*
 * Recycler adapter that shows MetaDetlVM items as SwsCnstrctMetaVH rows and hands every holder the
 * same MetaItemEditInteraction.
 */
package ucux.mdl.belmerex.ui.share.meta

import android.content.Context
import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter

import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

class MetaItemEditAdapter : QuickRecycleAdapter<MetaDetlVM, SwsCnstrctMetaVH> {
    private var isCanEdit = false
    internal val listener: MetaItemEditInteraction

    constructor(ctx: Context, listener: MetaItemEditInteraction) : super(ctx) {
        this.listener = listener
    }

    constructor(ctx: Context, datas: List<MetaDetlVM>, listener: MetaItemEditInteraction) : super(ctx, datas) {
        this.listener = listener
    }

    /**
     * Ignores viewType, so every row is an SwsCnstrctMetaVH inflated into the parent with the
     * shared listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwsCnstrctMetaVH {
        return SwsCnstrctMetaVH(mCtx, parent, listener)
    }

    override fun onBindViewHolder(holder: SwsCnstrctMetaVH, position: Int) {
        // Binding again on each call restores the item's expand and draft state on a recycled
        // holder.
        val item = getItem(position)
        holder.bindData(item)
    }
}
