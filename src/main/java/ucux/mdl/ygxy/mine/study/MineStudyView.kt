package ucux.mdl.ygxy.mine.study

import ucux.frame.activity.base.BaseView
import ucux.mdl.common.widget.refresh.RefreshLoadMoreView
import ucux.mdl.ygxy.model.CourseRate1

/**
 * Narrows the list callbacks of RefreshLoadMoreView to CourseRate1 rows.
 */
interface MineStudyView:RefreshLoadMoreView,BaseView{
    override fun renderRefreshResult(results: List<CourseRate1>?)

    override fun renderRefreshResult(e: Throwable?)

    override fun renderLoadResult(results: List<CourseRate1>?)

    override fun renderLoadResult(e: Throwable?)

    @Deprecated("通过事件处理")
    fun renderCourseDelSuccess(id: Long, position: Int)
}
