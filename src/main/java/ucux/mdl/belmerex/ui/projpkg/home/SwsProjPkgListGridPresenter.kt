/*
 * Requests pages of project packages from SwsApi, using keyword, subjectID and date-range filters
 * plus a paging cursor, and hands each result to the view. onRefresh always asks from cursor 0,
 * while onLoadMore uses the cursor saved from the last successful response. Because every success
 * overwrites cursorID, load-more only continues correctly after a refresh. On failure the matching
 * refresh or load indicator is finished as failed and the error is shown.
 */
package ucux.mdl.belmerex.ui.projpkg.home

import java.util.Date

import rx.Subscription

import ucux.core.content.net.base.apiScheduler
import ucux.entity.dns.TopViewModel
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.SwsApi
import ucux.mdl.belmerex.viewmodel.projpkg.ProjPkgVM

/**
 * 课题包列表-宫格模式
 */
class SwsProjPkgListGridPresenter(val view: SwsProjPkgListGridView) {
    /**
     * The filters are read on every request, so changing them only takes effect at the next
     * refresh.
     */
    var keyword: String? = null
    var subjectID: Long = 0

    var sDate: Date? = null
    var eDate: Date? = null

    /**
     * This is shared between both requests: it is written on each success and read by onLoadMore.
     */
    var cursorID: Long = 0

    fun onRefresh(): Subscription = SwsApi
        .getProjPkgList(keyword, subjectID, sDate, eDate, 0L)
        .apiScheduler()
        .subscribe(object : ApiSubscriber<TopViewModel<ProjPkgVM>>() {
            override fun onError(e: Throwable?) {
                view.finishRefresh(false)
                view.showRequestError(e)
            }

            override fun onNext(result: TopViewModel<ProjPkgVM>) {
                cursorID = result.CursorID
                view.renderRefreshProjPkgListResult(result.ViewModelList)
                // HasNext is passed along so the view knows whether more pages can be loaded.
                view.finishRefresh(true, result.HasNext)
            }
        })

    fun onLoadMore(): Subscription = SwsApi
        .getProjPkgList(keyword, subjectID, sDate, eDate, cursorID)
        .apiScheduler()
        .subscribe(object : ApiSubscriber<TopViewModel<ProjPkgVM>>() {
            override fun onError(e: Throwable?) {
                view.finishLoadMore(false)
                view.showRequestError(e)
            }

            override fun onNext(result: TopViewModel<ProjPkgVM>) {
                cursorID = result.CursorID
                view.renderLoadProjPkgListResult(result.ViewModelList)
                view.finishLoadMore(true, result.HasNext)
            }
        })
}
