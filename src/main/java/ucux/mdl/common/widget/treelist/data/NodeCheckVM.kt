/*
 * Narrows parent and children to checkable nodes and adds check-state members.
 */
package ucux.mdl.common.widget.treelist.data

interface NodeCheckVM:NodeVM {
    val isCheckUnion: Boolean
    var isCheck: Boolean
    fun onChildCheckChanged()

    override val parent: NodeCheckVM?
    override val childrend: List<NodeCheckVM>?
}
