/*
 * Adds one save callback to the grade and subject editing views; the saved element passed to it
 * may be null.
 */
package ucux.mdl.belmerex.ui.share.meta.attribute

import ucux.entity.sws.meta.MetaDetl
import ucux.mdl.belmerex.ui.share.gradesubject.grade.GradeEditView
import ucux.mdl.belmerex.ui.share.gradesubject.subject.SubjectEditView

/**
 * View of the knowledge-element attribute screens driven by MetaAttributePresenter.
 */
interface MetaAttributeView : GradeEditView, SubjectEditView {
    fun onMetaAttributeSaveSuccess(data: MetaDetl?)
}
