/*
 * View contract that also renders filter groups keyed by filter type.
 */
package ucux.mdl.ygxy.study.course

import ucux.mdl.ygxy.model.CourseFilter

interface CourseListView : CourseView {
    fun renderFilters(groupedFilters: Map<Int, List<CourseFilter>>?)
}
