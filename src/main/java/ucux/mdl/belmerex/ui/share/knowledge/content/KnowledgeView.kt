/*
 * Callbacks for one knowledge list request: loading start, the wrapped result with its ids and
 * selection, or an error.
 */
package ucux.mdl.belmerex.ui.share.knowledge.content

import ucux.entity.sws.common.Knowledge

interface KnowledgeView {
    fun requestKnowledgeListLoading()
    fun requestKnowledgeListResult(subjectID: Long, popGradeID: Long, result: MutableList<KnowledgeDataWrapper>?, currentSelect: List<Knowledge>?)
    fun requestKnowledgeListError(e: Throwable?)
}
