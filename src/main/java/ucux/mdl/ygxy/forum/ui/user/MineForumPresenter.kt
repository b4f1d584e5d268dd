/*
 * Feeds paged forum lists into a MineForumView. Subclasses start the refresh, load-more and remove
 * requests, and the two subscriber getters turn each page or error into view calls. pageIndex is
 * the shared paging state, and each successful page overwrites it with the index that page
 * reports.
 */
package ucux.mdl.ygxy.forum.ui.user

import rx.Subscription

import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.forum.viewmodel.ForumVM
import ucux.pb.PageViewModel

/**
 * 我的提问与我的关注数据层
 */
abstract class MineForumPresenter(val view: MineForumView) {
    protected val pageSize: Int = 20
    protected var pageIndex: Int = 0

    /**
     * Each read of this property builds a new subscriber object, so one instance is never shared
     * between two reads.
     */
    val refreshSubscriber: ApiSubscriber<PageViewModel<ForumVM>>
        get() = object : ApiSubscriber<PageViewModel<ForumVM>>() {
            override fun onError(e: Throwable?) {
                super.onError(e)
                view.finishRefresh(false)
                view.renderRefreshError(e)
            }

            override fun onNext(result: PageViewModel<ForumVM>) {
                super.onNext(result)
                view.renderRefreshResult(result.viewModelList)
                view.finishRefresh(true, result.hasMore())
                // This is set only on success, so after a failed request the previous index
                // remains for the next one.
                pageIndex = result.pageIndex
            }
        }
    val loadSubscriber: ApiSubscriber<PageViewModel<ForumVM>>
        get() = object : ApiSubscriber<PageViewModel<ForumVM>>() {
            override fun onError(e: Throwable?) {
                super.onError(e)
                view.finishLoadMore(false)
                view.renderLoadError(e)
            }

            override fun onNext(result: PageViewModel<ForumVM>) {
                super.onNext(result)
                view.renderLoadResult(result.viewModelList)
                view.finishLoadMore(true, result.hasMore())
                pageIndex = result.pageIndex
            }
        }

    abstract fun onRefresh(): Subscription
    abstract fun onLoadMore(): Subscription
    abstract fun remove(position: Int, id: Long): Subscription
}
