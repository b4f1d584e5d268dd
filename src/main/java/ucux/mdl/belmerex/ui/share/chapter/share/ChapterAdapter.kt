/*
 * Chapter tree adapter that adds leaf-click forwarding and bulk check handling on top of
 * SwsTreeNodeAdapter. The base class does its own click handling first. A node counts as clicked
 * only when the view carries a ChapterNodeVM under tag_data. Check state is read from and cleared
 * on allNodeList, so collapsed nodes are included too.
 */
package ucux.mdl.belmerex.ui.share.chapter.share

import android.content.Context
import android.view.View
import ucux.mdl.belmerex.ui.share.tree.SwsTreeNodeAdapter
import ucux.mdl.belmerex.viewmodel.common.ChapterNodeVM
import ucux.mdl.common.R

/**
 * Tree adapter over a text book's chapters: a branch row folds and unfolds (TreeAdapter), a
 * leaf row (a chapter without sub chapters) is handed to onLeafClick.
 */
open class ChapterAdapter(ctx: Context,
                          allNodeList: MutableList<ChapterNodeVM>,
                          protected val onLeafClick: ((leaf: ChapterNodeVM) -> Unit)?)
    : SwsTreeNodeAdapter<ChapterNodeVM>(ctx, allNodeList) {

    /**
     * Starts with an empty list and, by default, no leaf callback, so leaf clicks do nothing
     * beyond the base handling.
     */
    constructor(ctx: Context, onLeafClick: ((leaf: ChapterNodeVM) -> Unit)? = null) : this(ctx, ArrayList(), onLeafClick)

    override fun onClick(v: View?) {
        super.onClick(v)
        // A view without a ChapterNodeVM under tag_data, or a branch node, stops here without
        // calling onLeafClick.
        val vm = v?.getTag(R.id.tag_data) as? ChapterNodeVM
        if (vm != null && vm.isLeaf) {
            onLeafClick?.invoke(vm)
        }
    }

    /**
     * Unchecks every chapter and redraws the list.
     */
    open fun clearCheckState() {
        // Walks allNodeList rather than only the visible rows, so chapters inside folded branches
        // are unchecked as well.
        allNodeList.forEach {
            it.setSelfCheck(false)
        }
        notifyDataSetChanged()
    }

    /**
     * The checked chapters, in tree order.
     */
    open fun getCheckedList(): List<ChapterNodeVM> = allNodeList.filter { it.isCheck }
}
