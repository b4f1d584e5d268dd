/*
 * Delivers a newly chosen knowledge list, which may be null.
 */
package ucux.mdl.belmerex.ui.share.knowledge.tagshow

import ucux.entity.sws.common.Knowledge

interface OnKnowledgeSelectedListener {
    fun onKnowledgeDataSelected(data: List<Knowledge>?)
}
