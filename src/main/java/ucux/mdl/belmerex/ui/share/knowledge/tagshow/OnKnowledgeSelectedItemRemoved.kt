/*
 * Callbacks fired when the shown knowledge selection changes, either by removal or replacement.
 */
package ucux.mdl.belmerex.ui.share.knowledge.tagshow

import ucux.entity.sws.common.Knowledge

/**
 * 描述:只要被选择的知识点有所变更就会触发
 */
interface OnKnowledgeSelectedItemRemoved {
    fun onKnowledgeSelectRemoved(removed: Knowledge, selected: List<Knowledge>?)

    fun onKnowledgeSelectUpdate(selected: List<Knowledge>?)
}
