/*
 * Adds a way to set a node's own check state to tree nodes that already carry heading text and a
 * level.
 */
package ucux.mdl.belmerex.viewmodel.common

import ucux.mdl.common.widget.treelist.data.NodeCheckVM

interface SwsNodeCheckVM : NodeCheckVM, SwsNodeVM {
    fun setSelfCheck(check: Boolean)
}
