/*
 * Fetches a package's item list through SwsApi on the api scheduler and reports the outcome to the
 * view. On success it renders the items and then finishes the refresh as successful. On failure it
 * renders the error and then finishes the refresh as failed.
 */
package ucux.mdl.belmerex.ui.prepare.detl

import rx.Subscription
import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.SwsApi
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgItemVM

open class SwsPrePkgDetlContentListPresenter(open val view: SwsPrePkgDetlContentListView) {
    private var cursorId: Long = 0

    /**
     * Each call starts a new request; the returned Subscription lets the caller unsubscribe.
     */
    fun requestRefreshPreparationList(prePkgId: Long): Subscription =
            SwsApi.getPrePkgItemList(prePkgId).apiScheduler()
                    .subscribe(object : ApiSubscriber<List<PrePkgItemVM>?>() {
                        override fun onNext(dataList: List<PrePkgItemVM>?) {
                            // Copied into a MutableList because the view contract takes one; a
                            // null response stays null.
                            view.renderRefreshPrePkgItemList(dataList?.toMutableList())
                            view.finishRefresh(true)
                        }

                        override fun onError(e: Throwable?) {
                            e?.printStackTrace()
                            view.renderRefreshError(e)
                            view.finishRefresh(false)
                        }
                    })
}
