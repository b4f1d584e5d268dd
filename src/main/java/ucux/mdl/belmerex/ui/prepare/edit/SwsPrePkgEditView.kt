/*
 * View contract for the package edit screen: request feedback, subject and grade selection
 * callbacks, and save success.
 */
package ucux.mdl.belmerex.ui.prepare.edit

import ucux.frame.activity.base.BaseView
import ucux.mdl.belmerex.ui.share.gradesubject.grade.GradeEditView
import ucux.mdl.belmerex.ui.share.gradesubject.subject.SubjectEditView
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgDetlVM

interface SwsPrePkgEditView : BaseView, SubjectEditView, GradeEditView {
    fun onSwsPrePkgSaveSuccess(data: PrePkgDetlVM)
}
