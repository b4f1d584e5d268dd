/*
 * Wraps a Chapter as a checkable tree-list node. Parent and children are passed in from outside,
 * and the heading and level come from the chapter data.
 */
package ucux.mdl.belmerex.viewmodel.common

import ucux.entity.sws.common.Chapter
import ucux.mdl.common.widget.treelist.data.NodeCheckImpl
import ucux.mdl.belmerex.R

class ChapterNodeVM(val data: Chapter, val _parent: ChapterNodeVM?, var children: List<ChapterNodeVM>?)
    : NodeCheckImpl(), SwsNodeCheckVM {

    /**
     * The lazy value is fixed on first access, so isLeaf must already be correct by then; leaf
     * nodes get icon 0.
     */
    override val expandIcon: Int by lazy {
        if (isLeaf) 0 else R.drawable.down_arrow_gray
    }

    override val collapseIcon: Int by lazy {
        if (isLeaf) 0 else R.drawable.right_arrow
    }

    override val parent: ChapterNodeVM?
        get() = _parent
    override val childrend: List<ChapterNodeVM>?
        get() = children

    /**
     * A false value here means a check on this node does not carry over to related nodes.
     */
    override val isCheckUnion: Boolean
        get() = false

    override fun setSelfCheck(check: Boolean) {
        this._isCheck = check
    }

    override val nodeHeadingText: String?
        get() = this.data.ChapterName

    override val nodeLevel: Int
        get() = this.data.Level
}
