/*
 * Extends NodeVM with heading text and a level, and picks the expand or collapse icon based on
 * isExpand.
 */
package ucux.mdl.belmerex.viewmodel.common

import ucux.mdl.common.widget.treelist.data.NodeVM

interface SwsNodeVM : NodeVM {
    val nodeHeadingText: String?
    val nodeIndicatorIcon: Int
        get() = if (isExpand) expandIcon else collapseIcon

    val nodeLevel: Int
}
