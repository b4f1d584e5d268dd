/*
 * Combines the grade/subject ID source and the knowledge selection listener that a host must
 * implement to receive this fragment's results.
 */
package ucux.mdl.belmerex.ui.share.knowledge.content

import ucux.mdl.belmerex.ui.share.GradeSubjectIDUnionInteraction
import ucux.mdl.belmerex.ui.share.knowledge.tagshow.OnKnowledgeSelectedListener

interface KnowledgeContentFragmentInteraction : GradeSubjectIDUnionInteraction, OnKnowledgeSelectedListener {
}
