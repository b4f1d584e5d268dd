/*
 * Tree node shape: a node with null or empty children is a leaf, and one with a null parent is a
 * root.
 */
package ucux.mdl.common.widget.treelist.data

import halo.common.util.orDefault

interface Node {
    val isLeaf: Boolean get() = childrend?.isNullOrEmpty().orDefault(true)
    val isRoot: Boolean get() = parent==null
    val parent: Node?
    val childrend: List<Node>?
}
