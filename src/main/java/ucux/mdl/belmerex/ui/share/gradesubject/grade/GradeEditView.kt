/*
 * Grade-selection callback combined with the base view's loading and error reporting.
 */
package ucux.mdl.belmerex.ui.share.gradesubject.grade

import ucux.frame.activity.base.BaseView

interface GradeEditView : OnGradeSelectedListener, BaseView {
}
