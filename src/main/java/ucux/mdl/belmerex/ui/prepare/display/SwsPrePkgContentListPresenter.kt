/*
 * Fetches pages of PrePkgDetlVM from SwsApi, filtered by keyword and date range, and reports them
 * to the view. A refresh always requests cursor 0. Load more sends the CursorID from the last
 * successful response, so it depends on an earlier refresh or load. Every success stores the new
 * cursor, renders the list and finishes with HasNext; every error reports it and finishes with
 * false.
 */
package ucux.mdl.belmerex.ui.prepare.display

import java.util.Date

import ucux.core.content.net.base.ApiScheduler
import ucux.entity.dns.TopViewModel
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.SwsApi
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgDetlVM

open class SwsPrePkgContentListPresenter(open val view: SwsPrePkgContentListView) {
    var keyword: String? = null
    /**
     * Setting the dates does not reload anything; they apply from the next request on.
     */
    protected var mSDate: Date? = null
    protected var mEDate: Date? = null
    /**
     * Zero asks for the first page.
     */
    private var cursorId: Long = 0

    fun setFilterDate(sDate: Date?, eDate: Date?) {
        mSDate = sDate
        mEDate = eDate
    }

    /**
     * For example, if the refresh response carries CursorID 20, the next load more sends 20.
     */
    fun requestRefreshPreparationList() = SwsApi.getPrePkgList(keyword, mSDate, mEDate, 0)
            .compose(ApiScheduler())
            .subscribe(object : ApiSubscriber<TopViewModel<PrePkgDetlVM>>() {
                override fun onError(e: Throwable?) {
                    view.showRequestError(e)
                    view.finishRefresh(false)
                }

                override fun onNext(result: TopViewModel<PrePkgDetlVM>) {
                    // Stored before rendering, so a load more triggered by this result uses the
                    // new cursor.
                    cursorId = result.CursorID

                    view.renderRefreshPrePkgList(result.ViewModelList)
                    view.finishRefresh(true, result.HasNext)
                }
            })

    fun requestLoadPrePkgList() = SwsApi.getPrePkgList(keyword, mSDate, mEDate, cursorId)
            .compose(ApiScheduler())
            .subscribe(object : ApiSubscriber<TopViewModel<PrePkgDetlVM>>() {
                override fun onError(e: Throwable?) {
                    view.showRequestError(e)
                    view.finishLoadMore(false)
                }

                override fun onNext(result: TopViewModel<PrePkgDetlVM>) {
                    // A failed load keeps the old cursor, so a retry asks for the same page.
                    cursorId = result.CursorID

                    view.renderLoadMorePrePkgList(result.ViewModelList)
                    view.finishLoadMore(true, result.HasNext)
                }
            })
}
