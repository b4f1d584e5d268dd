/*
 * Contract the host activity must implement to receive the selected assistant and to supply the
 * shared subject and grade ids.
 */
package ucux.mdl.belmerex.ui.questionlib.tbkassistant

import ucux.mdl.belmerex.ui.share.GradeSubjectIDUnionInteraction
import ucux.mdl.belmerex.viewmodel.common.TbkAssistantBriefVM

interface TbkAssistantGridFragmentInteraction : GradeSubjectIDUnionInteraction {
    fun onTbkAssistantSelect(data: TbkAssistantBriefVM)
}
