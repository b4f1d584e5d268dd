/*
 * Fetches pages of prep packages matching a keyword and pushes them to the view. Refresh always
 * asks for cursor 0, and load-more sends the cursor saved from the latest response. On success
 * each request stores the new cursor, hands the list to the view and finishes with the server's
 * HasNext flag. On error it reports the failure and finishes as unsuccessful. The returned
 * Subscription lets a caller unsubscribe, though the fragment does not keep it.
 */
package ucux.mdl.belmerex.ui.prepare.display

import rx.Subscription

import ucux.core.content.net.base.ApiScheduler
import ucux.entity.dns.TopViewModel
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.SwsApi
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgDetlVM

open class SwsPrePkgSearchPresenter(val view: SwsPrePkgContentListView) {
    /**
     * Stays 0 until a response arrives, so a load-more before any refresh asks for the same first
     * page.
     */
    private var cursorId = 0L

    fun requestRefreshPreparationList(keyword: String): Subscription {
        return SwsApi.getPrePkgList(keyword, 0)
                .compose(ApiScheduler())
                .subscribe(object : ApiSubscriber<TopViewModel<PrePkgDetlVM>>() {
                    override fun onNext(result: TopViewModel<PrePkgDetlVM>) {
                        // Saved before rendering so the next load-more continues from here; for
                        // example, CursorID 42 makes the next request send 42.
                        cursorId = result.CursorID
                        view.renderRefreshPrePkgList(result.ViewModelList)
                        view.finishRefresh(true, result.HasNext)
                    }

                    override fun onError(e: Throwable?) {
                        view.showRequestError(e)
                        view.finishRefresh(false)
                    }
                })
    }

    fun requestLoadPrePkgList(keyword: String): Subscription {
        return SwsApi.getPrePkgList(keyword, cursorId)
                .compose(ApiScheduler())
                .subscribe(object : ApiSubscriber<TopViewModel<PrePkgDetlVM>>() {
                    override fun onNext(result: TopViewModel<PrePkgDetlVM>) {
                        // Advances the cursor after each appended page, so repeated load-more
                        // calls walk forward through the results.
                        cursorId = result.CursorID
                        view.renderLoadMorePrePkgList(result.ViewModelList)
                        view.finishLoadMore(true, result.HasNext)
                    }

                    override fun onError(e: Throwable?) {
                        view.showRequestError(e)
                        view.finishLoadMore(false)
                    }
                })
    }
}
