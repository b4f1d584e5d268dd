/*
 * Callbacks from the knowledge filter view: knowledge selection, empty-content taps and error
 * retries.
 */
package ucux.mdl.belmerex.ui.material.filter.knowledge

import ucux.mdl.belmerex.ui.share.knowledge.tagshow.OnKnowledgeSelectedListener

interface KnowledgeFilterViewInteraction : OnKnowledgeSelectedListener {

    fun onClickForEmptyContent()

    fun onRetryForRequestError()
}
