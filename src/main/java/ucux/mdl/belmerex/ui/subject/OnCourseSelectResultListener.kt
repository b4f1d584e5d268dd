/*
 * Callback that hands a selected course view model back to the caller.
 */
package ucux.mdl.belmerex.ui.subject

import ucux.mdl.belmerex.viewmodel.course.SwsCourseVM

interface OnCourseSelectResultListener {
    fun onCourseSelectResult(data: SwsCourseVM)
}
