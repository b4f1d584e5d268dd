/*
 * Callback contract for receiving a chosen subject, which may be null.
 */
package ucux.mdl.belmerex.ui.share.gradesubject.subject

import ucux.mdl.belmerex.viewmodel.SubjectVM

interface OnSubjectSelectedListener {
    fun onSubjectDataSelected(data: SubjectVM?)
}
