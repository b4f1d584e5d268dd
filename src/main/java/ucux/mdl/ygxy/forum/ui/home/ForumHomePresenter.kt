/*
 * Loads forum pages for one module into a ForumHomeView: onRefresh fetches page 1, and onLoadMore
 * fetches the page after the last one received, 20 items each. A success renders the list, closes
 * the matching indicator with the server's hasMore flag and stores the returned page index; an
 * error renders the throwable instead. Both return the Subscription so the caller can unsubscribe.
 */
package ucux.mdl.ygxy.forum.ui.home

import rx.Subscription

import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.forum.viewmodel.ForumVM
import ucux.pb.PageViewModel

class ForumHomePresenter(val view: ForumHomeView,val module:Int) {
    /**
     * Changed only on success, from the server's pageIndex, so a failed load-more retries the same
     * page; it starts at 0, so a load-more before any refresh asks for page 1.
     */
    private var pageIndex: Int = 0
    val pageSize = 20
    fun onRefresh(): Subscription {
        return GtaApi.getForumsAsVM(pageSize = pageSize, pageIndex = 1, module = module).apiScheduler().subscribe(object: ApiSubscriber<PageViewModel<ForumVM>>(){
            override fun onError(e: Throwable?) {
                super.onError(e)
                view.renderRefreshResult(e)
                view.finishRefresh(false)
            }

            override fun onNext(result: PageViewModel<ForumVM>) {
                super.onNext(result)
                view.renderRefreshResult(result.viewModelList)
                // Unlike load-more errors, a refresh failure passes only false, leaving the
                // more-pages state to the view.
                view.finishRefresh(true, result.hasMore())
                pageIndex = result.pageIndex
            }
        })
    }

    fun onLoadMore():Subscription {
        return GtaApi.getForumsAsVM(pageSize = pageSize, pageIndex = pageIndex + 1,module = module).apiScheduler().subscribe(object : ApiSubscriber<PageViewModel<ForumVM>>() {
            override fun onError(e: Throwable?) {
                super.onError(e)
                view.renderLoadResult(e)
                // A failed load-more closes the indicator through finishLoadMore and
                // keeps more pages available for a retry.
                view.finishLoadMore(false, true)
            }

            override fun onNext(result: PageViewModel<ForumVM>) {
                super.onNext(result)
                view.renderLoadResult(result.viewModelList)
                view.finishLoadMore(true,result.hasMore())
                pageIndex = result.pageIndex
            }
        })
    }
}
