/*
 * Contract for `CourseSeriesPresenter`: `CourseView` plus rendering the series header.
 */
package ucux.mdl.ygxy.study.course

import ucux.mdl.ygxy.model.CourseSeries

interface CourseSeriesView : CourseView {
    fun renderCourseSeries(data: CourseSeries?)
}
