/*
 * Callbacks for the course list presenter, one for the refresh page and one for each later page.
 * Either list may be null.
 */
package ucux.mdl.belmerex.ui.subject.home

import ucux.frame.activity.base.BaseView
import ucux.mdl.common.widget.refresh.RefreshLoadMoreView
import ucux.mdl.belmerex.viewmodel.course.SwsCourseVM

interface SwsCourseListView : RefreshLoadMoreView, BaseView {

    fun renderRefreshCourseDataListResult(dataList: List<SwsCourseVM>?)

    fun renderLoadCourseDataListResult(dataList: List<SwsCourseVM>?)

}
