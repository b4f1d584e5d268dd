/*
 * Backs the list of the user's replies. Refresh asks for page 1 and load-more asks for the page
 * after pageIndex, both at pageSize, feeding the base class's shared subscribers. Remove deletes a
 * reply by id and drives the view through loading, removal of the row at position, and error
 * reporting.
 */
package ucux.mdl.ygxy.forum.ui.user

import rx.Subscription

import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.api.GtaApi

class MyReplyForumPresenter(view: MineForumView) : MineForumPresenter(view) {

    override fun remove(position: Int, id: Long): Subscription {
        // The same endpoint deletes questions in the question list, so the id alone selects the
        // target.
        return GtaApi.delForumOrReply(id)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<Any?>() {
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        view.showRequestError(e)
                    }

                    override fun onNext(t: Any?) {
                        super.onNext(t)
                        // The view drops the row first, then the loading indicator is hidden.
                        view.renderDataRemoveSuccess(position)
                        view.hideRequestLoading()
                    }

                    override fun onStart() {
                        super.onStart()
                        view.showRequestLoading("正在处理,请稍后...")
                    }

                })
    }

    override fun onRefresh(): Subscription {
        return GtaApi.getUserRepliesAsVM(pageSize, 1)
                .apiScheduler()
                .subscribe(refreshSubscriber)
    }

    override fun onLoadMore(): Subscription {
        // With pageIndex 3 this loads page 4, and pageIndex is not changed here.
        return GtaApi.getUserRepliesAsVM(pageSize, pageIndex + 1)
                .apiScheduler()
                .subscribe(loadSubscriber)
    }
}
