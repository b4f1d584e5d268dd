/*
 * Adapter for plain tree rows. Each node's nodeLevel doubles as its view type, so
 * onCreateViewHolderImpl receives the level and builds a holder indented for that depth.
 */
package ucux.mdl.belmerex.ui.share.tree

import android.content.Context
import android.view.ViewGroup
import ucux.mdl.common.widget.treelist.TreeAdapter
import ucux.mdl.belmerex.viewmodel.common.SwsNodeVM

/**
 * 树形节点适配器
 */
open class SwsTreeNodeAdapter<T : SwsNodeVM>(val ctx: Context, allNodeList: MutableList<T>) : TreeAdapter<T, SwsTreeNodeVH<T>>(allNodeList) {

    /**
     * Starts with an empty node list.
     */
    constructor(ctx: Context) : this(ctx, ArrayList())

    override fun onCreateViewHolderImpl(parent: ViewGroup?, viewType: Int): SwsTreeNodeVH<T> {
        return SwsTreeNodeVH<T>(ctx, parent, viewType)
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).nodeLevel
    }
}
