/*
 * View that SubjectEditHelper drives: loading and error calls plus the chosen-subject callback.
 */
package ucux.mdl.belmerex.ui.share.gradesubject.subject

import ucux.frame.activity.base.BaseView

interface SubjectEditView : OnSubjectSelectedListener, BaseView
