/*
 * Lets course items report clicks and supply the current item list, which may be null.
 */
package ucux.mdl.belmerex.ui.subject

import ucux.mdl.belmerex.viewmodel.course.SwsCourseItemVM

interface SwsCourseItemListInteraction {

    fun onCourseItemClick(data: SwsCourseItemVM)

    fun getCourseItemList(): List<SwsCourseItemVM>?
}
