/*
 * Screen contract for course details: fetch loading, error and result, removal success, and course
 * item interaction.
 */
package ucux.mdl.belmerex.ui.subject

import ucux.frame.activity.base.BaseView
import ucux.mdl.belmerex.viewmodel.course.SwsCourseViewDetlVM

interface SwsCourseInfoView : BaseView, SwsCourseItemListInteraction {

    fun renderRequestDetlInfoLoading()

    fun renderRequestDetlInfoError(e: Throwable?)

    fun renderDetlInfo(data: SwsCourseViewDetlVM?)

    fun renderCourseRemoveSuccess()

}
