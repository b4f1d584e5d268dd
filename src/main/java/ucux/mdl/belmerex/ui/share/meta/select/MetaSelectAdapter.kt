/*
 * Recycler adapter that shows MetaDetlVM items in MetaSelectVH holders. It passes one selection
 * listener, which may be null, to every holder. One constructor starts empty and the other starts
 * with initial data.
 */
package ucux.mdl.belmerex.ui.share.meta.select

import android.content.Context
import android.view.ViewGroup
import halo.common.android.adapter.QuickRecycleAdapter
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

class MetaSelectAdapter : QuickRecycleAdapter<MetaDetlVM, MetaSelectVH> {
    private val stateChanged: OnMetaDataSelectListener?

    constructor(ctx: Context, stateChanged: OnMetaDataSelectListener?) : super(ctx) {
        this.stateChanged = stateChanged
    }

    constructor(ctx: Context, datas: List<MetaDetlVM>, stateChanged: OnMetaDataSelectListener?) : super(ctx, datas) {
        this.stateChanged = stateChanged
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MetaSelectVH {
        // Every holder shares the same listener so it can report selection changes.
        return MetaSelectVH(mCtx, parent, stateChanged)
    }

    override fun onBindViewHolder(holder: MetaSelectVH, position: Int) {
        // The base adapter's getItem supplies the item at this position.
        holder.bindData(getItem(position))
    }
}
