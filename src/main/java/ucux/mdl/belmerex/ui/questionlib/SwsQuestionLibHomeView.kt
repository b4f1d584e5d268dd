package ucux.mdl.belmerex.ui.questionlib

import ucux.mdl.belmerex.ui.questionlib.tbkassistant.TbkAssistantGridFragmentInteraction
import ucux.mdl.belmerex.ui.share.gradesubject.union.GradeSubjectUnionInteraction
import ucux.mdl.belmerex.ui.share.knowledge.content.KnowledgeContentFragmentInteraction

/**
 * presentation的UI交互接口的定义
 */
interface SwsQuestionLibHomeView : GradeSubjectUnionInteraction, TbkAssistantGridFragmentInteraction,
        KnowledgeContentFragmentInteraction {
}
