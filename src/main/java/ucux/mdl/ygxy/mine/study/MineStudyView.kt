/*
 * Callbacks driven by the study presenter: refresh and load-more each get a list overload for
 * success and a Throwable overload for failure.
 */
package ucux.mdl.ygxy.mine.study

import ucux.frame.activity.base.BaseView
import ucux.mdl.common.widget.refresh.RefreshLoadMoreView
import ucux.mdl.ygxy.model.CourseRate1

interface MineStudyView:RefreshLoadMoreView,BaseView{
    fun renderRefreshResult(results: List<CourseRate1>?)

    fun renderRefreshResult(e: Throwable?)

    fun renderLoadResult(results: List<CourseRate1>?)

    fun renderLoadResult(e: Throwable?)

    @Deprecated("通过事件处理")
    fun renderCourseDelSuccess(id: Long, position: Int)
}
