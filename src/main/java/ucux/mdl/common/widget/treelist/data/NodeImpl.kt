/*
 * Keeps expand state and derives the node's visibility and icon from it.
 */
package ucux.mdl.common.widget.treelist.data

import androidx.annotation.DrawableRes
import halo.common.util.orDefault

abstract class NodeImpl:NodeVM{
    private var _isExpand=false
    override var isExpand: Boolean
        get() = _isExpand
        set(value) {
            _isExpand=value
            // Collapsing also collapses every descendant, while expanding leaves the children as
            // they were.
            if(!value)
                childrend?.forEach { it.isExpand=value }
        }
    /**
     * A node is visible only as a root or under an expanded parent.
     */
    override val isVisible: Boolean get() = isRoot || parent?.isExpand.orDefault(false)
    @DrawableRes
    fun getIcon()=if(isExpand) expandIcon else collapseIcon
}
