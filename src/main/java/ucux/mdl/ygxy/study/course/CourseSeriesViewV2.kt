/*
 * Contract for `CourseSeriesPresenterV2`: refresh callbacks plus rendering the header, the
 * sub-series list and refresh errors.
 */
package ucux.mdl.ygxy.study.course

import ucux.mdl.common.widget.refresh.RefreshLoadMoreView
import ucux.mdl.ygxy.model.CourseSeriesDetail

interface CourseSeriesViewV2 : RefreshLoadMoreView{
    fun renderCourseSeries(data: CourseSeriesDetail?)
    fun renderListResult(results: List<CourseSubSeriesDetailVM>?)
    fun renderRefreshError(e: Throwable?)
}
