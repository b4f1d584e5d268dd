/*
 * Contract for a course list screen that shows results or errors for refresh and load-more
 * requests separately.
 */
package ucux.mdl.ygxy.study.course

import ucux.mdl.common.widget.refresh.RefreshLoadMoreView
import ucux.mdl.ygxy.model.Course

interface CourseView : RefreshLoadMoreView {
    fun renderLoadError(e: Throwable?)
    fun renderLoadResult(results: List<Course>?)
    fun renderRefreshError(e: Throwable?)
    fun renderRefreshResult(results: List<Course>?)
}
