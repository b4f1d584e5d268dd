/*
 * Declares the callback through which the dialog reports the selected grade and subject.
 */
package ucux.mdl.belmerex.ui.share.gradesubject.union

import ucux.mdl.belmerex.viewmodel.PopGradeVM
import ucux.mdl.belmerex.viewmodel.SubjectVM

interface GradeSubjectUnionInteraction {
    fun onGradeSubjectSelect(grade: PopGradeVM?, subject: SubjectVM?)
}
