/*
 * Fetches pages of courses filtered by keyword, date range, subject and grade, and hands each page
 * to the view. A refresh always requests cursor 0. A load-more sends the cursor saved from the
 * last successful response, so it needs an earlier refresh. Set the filter fields before calling
 * either method.
 */
package ucux.mdl.belmerex.ui.subject.home

import java.util.Date

import rx.Subscription

import ucux.core.content.net.base.apiScheduler
import ucux.entity.dns.TopViewModel
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.SwsApi
import ucux.mdl.belmerex.viewmodel.course.SwsCourseVM

class SwsCourseListPresenter(val view: SwsCourseListView) {

    var keyword: String? = null
    var sDate: Date? = null
    var eDate: Date? = null
    var subjectId: Long = 0
    var gradeId: Long = 0
    /**
     * Paging cursor from the last successful response. Errors leave it unchanged, so a failed
     * load-more can be retried from the same place.
     */
    private var cursorId: Long = 0

    fun onRefresh(): Subscription = apiScheduler(SwsApi.getCourseList(keyword, sDate, eDate, subjectId, gradeId, 0))
            .subscribe(object : ApiSubscriber<TopViewModel<SwsCourseVM>>() {
                override fun onError(e: Throwable?) {
                    view.showRequestError(e)
                    view.finishRefresh(false)
                }

                override fun onNext(result: TopViewModel<SwsCourseVM>) {
                    cursorId = result.CursorID
                    view.renderRefreshCourseDataListResult(result.ViewModelList)
                    view.finishRefresh(true, result.HasNext)
                }
            })

    /**
     * Uses the current filter fields with the saved cursor. Keep the filters unchanged since the
     * last refresh so later pages match the first one.
     */
    fun onLoadMore(): Subscription = apiScheduler(SwsApi.getCourseList(keyword, sDate, eDate, subjectId, gradeId, cursorId))
            .subscribe(object : ApiSubscriber<TopViewModel<SwsCourseVM>>() {
                override fun onError(e: Throwable?) {
                    view.showRequestError(e)
                    view.finishLoadMore(false)
                }

                override fun onNext(result: TopViewModel<SwsCourseVM>) {
                    cursorId = result.CursorID
                    view.renderLoadCourseDataListResult(result.ViewModelList)
                    view.finishLoadMore(true, result.HasNext)
                }
            })
}
