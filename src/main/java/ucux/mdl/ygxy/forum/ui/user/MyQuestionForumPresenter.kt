/*
 * Backs the list of questions the user has published. Refresh loads page 1 and load-more loads
 * pageIndex + 1, both at pageSize, through the base class's refresh and load subscribers. Remove
 * deletes the post by id, shows a loading message when it starts, drops the row at position on
 * success and reports failures to the view.
 */
package ucux.mdl.ygxy.forum.ui.user

import rx.Subscription

import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.api.GtaApi

class MyQuestionForumPresenter(view: MineForumView) : MineForumPresenter(view) {

    override fun remove(position: Int, id: Long): Subscription {
        // Uses the same delete call as the reply list, so only the id decides what gets deleted.
        return GtaApi.delForumOrReply(id)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<Any?>() {
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        view.showRequestError(e)
                    }

                    override fun onNext(t: Any?) {
                        super.onNext(t)
                        // The row at position is removed before the loading indicator is hidden.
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
        return GtaApi.getUserPublishForumsAsVM(pageSize, 1)
                .apiScheduler()
                .subscribe(refreshSubscriber)
    }

    override fun onLoadMore(): Subscription {
        // With pageIndex 1 this fetches page 2, and pageIndex is left for the base class to
        // update.
        return GtaApi.getUserPublishForumsAsVM(pageSize, pageIndex + 1)
                .apiScheduler()
                .subscribe(loadSubscriber)
    }
}
