/*
 * Adds display state to a tree node: visibility, expansion and an icon for each state, with parent
 * and children narrowed to the same type.
 */
package ucux.mdl.common.widget.treelist.data

import androidx.annotation.DrawableRes

interface NodeVM:Node {
    val isVisible:Boolean
    @get:DrawableRes
    val expandIcon: Int
    @get:DrawableRes
    val collapseIcon: Int
    var isExpand:Boolean
    override val parent: NodeVM?
    override val childrend: List<NodeVM>?
}
