package ucux.mdl.belmerex.ui.material.filter.chapter

import android.content.Context
import android.view.ViewGroup
import ucux.mdl.belmerex.ui.share.chapter.share.ChapterAdapter
import ucux.mdl.belmerex.ui.share.tree.SwsTreeCheckableNodeVH
import ucux.mdl.belmerex.ui.share.tree.SwsTreeNodeVH
import ucux.mdl.belmerex.viewmodel.common.ChapterNodeVM

class ChapterSelectAdapter :ChapterAdapter {

    private var onNodeCheckChanged: ((node: ChapterNodeVM?) -> Unit)? = null

    constructor(ctx: Context, onNodeCheckChanged: ((node: ChapterNodeVM?) -> Unit)? = null, allNodeList: MutableList<ChapterNodeVM>, onLeafClick: (leaf: ChapterNodeVM) -> Unit) : super(ctx, allNodeList, onLeafClick) {
        this.onNodeCheckChanged = onNodeCheckChanged
    }

    constructor(ctx: Context, onNodeCheckChanged: ((node: ChapterNodeVM?) -> Unit)? = null, onLeafClick: ((leaf: ChapterNodeVM) -> Unit)? = null) : super(ctx, onLeafClick) {
        this.onNodeCheckChanged = onNodeCheckChanged
    }

    /**
     * Every row gets a checkable holder that reports toggles through onNodeCheckChanged.
     */
    override fun onCreateViewHolderImpl(parent: ViewGroup?, viewType: Int): SwsTreeNodeVH<ChapterNodeVM> {
        return SwsTreeCheckableNodeVH(ctx, parent, viewType, onNodeCheckChanged)
    }

    override fun clearCheckState() {
        allNodeList.forEach {
            it.setSelfCheck(false)
        }
        // A null node tells the listener that many nodes changed at once, not just one.
        onNodeCheckChanged?.invoke(null)
        notifyDataSetChanged()
    }

    private var selectList: List<ChapterNodeVM>? = null

    /**
     * Chapters that arrive after updateSelectState take the kept selection too.
     */
    override fun replaceAll(list: List<ChapterNodeVM>?) {
        super.replaceAll(list)
        selectList?.let { updateSelectState(it) }
    }

    /**
     * A null list leaves every node's check state as it was, but listeners are still notified and
     * the list redrawn; the list is kept for chapters loaded later, and a node matches by chapter
     * id, as the chapters of a new load are new nodes.
     */
    fun updateSelectState(selectList: List<ChapterNodeVM> ?) {
        this.selectList = selectList
        selectList?.let{
            allNodeList.forEach { node ->
                node.setSelfCheck(selectList.any { it.data.ChapterID == node.data.ChapterID })
            }
        }
        onNodeCheckChanged?.invoke(null)
        notifyDataSetChanged()
    }

    /**
     * This filters on isCheck, not the selfCheck field that the methods above set.
     */
    override fun getCheckedList(): List<ChapterNodeVM> = allNodeList.filter {
        it.isCheck
    }
}
