/*
 * Callbacks from a knowledge adapter: one for a whole-list check change, one for a single item
 * toggle.
 */
package ucux.mdl.belmerex.ui.share.knowledge

import ucux.mdl.belmerex.ui.share.knowledge.content.KnowledgeDataWrapper

interface KnowledgeAdapterInteraction{

    fun onKnowledgeListCheckChanged(checkedList: List<KnowledgeDataWrapper>?)
    fun onKnowledgeCheckChanged(data: KnowledgeDataWrapper)
}
