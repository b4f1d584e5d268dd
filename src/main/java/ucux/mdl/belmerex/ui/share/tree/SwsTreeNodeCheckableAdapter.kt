/*
 * Adapter like SwsTreeNodeAdapter, but its holders are checkable and all share one
 * onNodeCheckChanged callback. It also offers a bulk reset and queries that scan allNodeList for
 * nodes whose isCheck is set.
 */
package ucux.mdl.belmerex.ui.share.tree

import android.content.Context
import android.view.ViewGroup
import ucux.mdl.common.widget.treelist.TreeAdapter
import ucux.mdl.belmerex.viewmodel.common.SwsNodeCheckVM

/**
 * 支持勾选的树形节点适配器
 * @param onNodeCheckChanged 节点勾选改变
 */
open class SwsTreeNodeCheckableAdapter<T : SwsNodeCheckVM>(val ctx: Context,
                                                           allNodeList: MutableList<T>,
                                                           val onNodeCheckChanged:((T) -> Unit)? = null) : TreeAdapter<T, SwsTreeCheckableNodeVH<T>>(allNodeList) {

    constructor(ctx: Context, onCheckChanged: ((T) -> Unit)? = null) : this(ctx, ArrayList(), onCheckChanged)

    override fun onCreateViewHolderImpl(parent: ViewGroup?, viewType: Int): SwsTreeCheckableNodeVH<T> {
        return SwsTreeCheckableNodeVH<T>(ctx, parent, viewType, onNodeCheckChanged)
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).nodeLevel
    }

    /**
     * 清空选择状态
     */
    open fun clearCheckState(){
        // Each node is reset through setSelfCheck(false). notifyDataSetChanged then rebinds bound
        // rows so their boxes show the cleared state.
        allNodeList.forEach {
            it.setSelfCheck(false)
        }
        notifyDataSetChanged()
    }

    /**
     * 获取勾选的项
     */
    open val checkedList: List<T>
        get() {
            // A new ArrayList is built on each read, so callers may keep or change it without
            // affecting allNodeList.
            return allNodeList.filterTo(ArrayList(), { it.isCheck})
        }

    /**
     * 获取勾选总数
     */
    val checkCount: Int
        get() = allNodeList.count { it.isCheck }
}
