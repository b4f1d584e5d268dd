/*
 * Function object for searches such as find or removeAll over course items; matching is exact Long
 * equality on CourseItemID.
 */
package ucux.mdl.belmerex.ui.subject

import ucux.mdl.belmerex.viewmodel.course.SwsCourseItemVM

/**
 * Predicate that matches the course item whose CourseItemID equals the given id.
 */
class SwsCourseInfoCourseItemIdPredicate(private val courseItemId: Long): (SwsCourseItemVM) -> Boolean {
    override fun invoke(vm: SwsCourseItemVM): Boolean {
        return vm.CourseItemID == courseItemId
    }
}
