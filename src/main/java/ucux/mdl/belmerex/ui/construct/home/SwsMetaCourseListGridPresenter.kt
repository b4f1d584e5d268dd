/*
 * Loads meta courses page by page, filtered by keyword and a start and end date, and passes each
 * page to the view. A refresh always asks for cursor 0. A load-more asks for the cursor saved from
 * the last successful response. Callers should set the filter fields before calling, and each call
 * returns its Subscription so the caller can cancel it.
 */
package ucux.mdl.belmerex.ui.construct.home

import java.util.Date

import rx.Subscription

import ucux.core.content.net.base.apiScheduler
import ucux.entity.dns.TopViewModel
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.InjectApi
import ucux.mdl.belmerex.viewmodel.meta.MetaCourseVM

class SwsMetaCourseListGridPresenter(val view: SwsMetaCourseListGridView) {

    /**
     * Updated only in onNext. After a failed request it keeps its old value, so the next load-more
     * asks for the same page again.
     */
    private var cursorId: Long = 0
    /**
     * Read each time a request starts, so changing it only affects later requests.
     */
    var keyword: String? = null
    var sDate: Date? = null
    var eDate: Date? = null

    fun onRefresh(): Subscription {
        return InjectApi.getMetaCourseList(keyword, sDate, eDate, 0).apiScheduler()
                .subscribe(object : ApiSubscriber<TopViewModel<MetaCourseVM>>() {
                    override fun onError(e: Throwable?) {
                        view.finishRefresh(false)
                        view.showRequestError(e)
                    }

                    override fun onNext(result: TopViewModel<MetaCourseVM>) {
                        // This also resets the cursor for load-more after a refresh, so paging
                        // continues from the refreshed first page.
                        cursorId = result.CursorID.toLong()
                        view.renderRefreshMetaCourseListResult(result.ViewModelList)
                        view.finishRefresh(true, result.HasNext)
                    }
                })
    }

    fun onLoadMore(): Subscription {
        // If no request has succeeded yet, cursorId is still 0, and this asks for the same page as
        // a refresh.
        return InjectApi.getMetaCourseList(keyword, sDate, eDate, cursorId).apiScheduler()
                .subscribe(object : ApiSubscriber<TopViewModel<MetaCourseVM>>() {
                    override fun onError(e: Throwable?) {
                        view.finishLoadMore(false)
                        view.showRequestError(e)
                    }

                    override fun onNext(result: TopViewModel<MetaCourseVM>) {
                        cursorId = result.CursorID.toLong()
                        view.renderLoadMetaCourseListResult(result.ViewModelList)
                        view.finishLoadMore(true, result.HasNext)
                    }
                })
    }
}
