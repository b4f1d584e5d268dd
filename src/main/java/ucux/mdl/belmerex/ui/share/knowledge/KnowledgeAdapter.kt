/*
 * Shows knowledge wrappers in a checkable tree list and reports check changes to an optional
 * interaction callback. Each view holder gets the interaction's per-item callback, or null when no
 * interaction is set. Replacing the list or clearing checks runs the base class first and then
 * reports the adapter's checked list. A single entry can also be unchecked by its knowledge ID.
 */
package ucux.mdl.belmerex.ui.share.knowledge

import android.content.Context
import android.view.ViewGroup
import ucux.entity.sws.common.Knowledge
import ucux.mdl.belmerex.ui.share.knowledge.content.KnowledgeDataWrapper
import ucux.mdl.belmerex.ui.share.tree.SwsTreeCheckableNodeVH
import ucux.mdl.belmerex.ui.share.tree.SwsTreeNodeCheckableAdapter

class KnowledgeAdapter(
        ctx: Context,
        allNodeList: MutableList<KnowledgeDataWrapper>,
        val interaction: KnowledgeAdapterInteraction?
) : SwsTreeNodeCheckableAdapter<KnowledgeDataWrapper>(ctx, allNodeList) {

    constructor(ctx: Context, interaction: KnowledgeAdapterInteraction? = null) : this(ctx, arrayListOf(), interaction)

    override fun onCreateViewHolderImpl(parent: ViewGroup?, viewType: Int): SwsTreeCheckableNodeVH<KnowledgeDataWrapper> {
        return interaction?.let {
            SwsTreeCheckableNodeVH(ctx, parent, viewType, it::onKnowledgeCheckChanged)
        } ?: SwsTreeCheckableNodeVH<KnowledgeDataWrapper>(ctx, parent, viewType, null)
    }

    override fun replaceAll(list: List<KnowledgeDataWrapper>?) {
        super.replaceAll(list)
        interaction?.onKnowledgeListCheckChanged(this.checkedList)
    }

    override fun clearCheckState() {
        super.clearCheckState()
        interaction?.onKnowledgeListCheckChanged(this.checkedList)
    }

    fun clearItemCheckState(item: Knowledge) {
        // Matches on KnowledgeID rather than object identity, so a separate Knowledge instance
        // with the same ID works. With no match idx is -1 and nothing changes; only the first
        // matching entry is unchecked and redrawn.
        val idx = allNodeList.indexOfFirst { it.data.KnowledgeID == item.KnowledgeID }
        if (idx >= 0) {
            allNodeList[idx].setSelfCheck(false)
            notifyItemChanged(idx)
        }
    }
}
