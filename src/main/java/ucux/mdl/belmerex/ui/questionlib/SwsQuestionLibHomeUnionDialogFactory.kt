/*
 * Passed where a function returning GradeSubjectUnionDialog is expected, so callers can create the
 * dialog when they need it.
 */
package ucux.mdl.belmerex.ui.questionlib

import ucux.mdl.belmerex.ui.share.gradesubject.union.GradeSubjectUnionDialog

/**
 * Factory that builds a new GradeSubjectUnionDialog on every call, never a cached one.
 */
internal object SwsQuestionLibHomeUnionDialogFactory : Function0<GradeSubjectUnionDialog> {
    override fun invoke(): GradeSubjectUnionDialog {
        return GradeSubjectUnionDialog()
    }
}
