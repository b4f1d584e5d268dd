/*
 * Receives the grade confirmed in the dialog, or null if none matched.
 */
package ucux.mdl.belmerex.ui.share.gradesubject.grade

import ucux.mdl.belmerex.viewmodel.PopGradeVM

interface OnGradeSelectedListener {
    fun onGradeDataSelected(data: PopGradeVM?)
}
