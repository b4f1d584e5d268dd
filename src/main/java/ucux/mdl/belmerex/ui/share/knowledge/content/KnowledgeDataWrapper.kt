/*
 * Wraps a Knowledge record as a tree-list node with its own check flag, and exposes the record's
 * name, level, parent and children. Leaf nodes return 0 for both icons.
 */
package ucux.mdl.belmerex.ui.share.knowledge.content

import ucux.entity.sws.common.Knowledge
import ucux.mdl.common.widget.treelist.data.NodeCheckImpl
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.common.SwsNodeCheckVM

class KnowledgeDataWrapper(val data: Knowledge,
                           val _parent: KnowledgeDataWrapper?,
                           var children: List<KnowledgeDataWrapper>?): NodeCheckImpl(), SwsNodeCheckVM {
    override val expandIcon: Int
        get() = if (isLeaf) 0 else R.drawable.down_arrow_gray

    override val collapseIcon: Int
        get() = if (isLeaf) 0 else R.drawable.right_arrow

    override val parent: KnowledgeDataWrapper?
        get() = _parent

    override val childrend: List<KnowledgeDataWrapper>?
        get() = children

    /**
     * False means a check does not spread to parents or children; setSelfCheck sets only this
     * node's flag.
     */
    override val isCheckUnion: Boolean get() = false//是否联动

    override fun setSelfCheck(check: Boolean) {
        _isCheck = check
    }

    override val nodeHeadingText: String?
        get() = data.KnowledgeName

    override val nodeLevel: Int
        get() = data.Level

}
