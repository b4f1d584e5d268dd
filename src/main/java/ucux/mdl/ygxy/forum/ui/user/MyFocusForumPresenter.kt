/*
 * Backs the followed-forums list. Refresh asks for page 1 and load-more asks for the page after
 * pageIndex, both at pageSize, and both results go to the base class's shared subscribers. Remove
 * unfollows a forum by id and moves the view through its loading, success and error states. Each
 * method returns its Subscription so the caller can cancel the request.
 */
package ucux.mdl.ygxy.forum.ui.user

import rx.Subscription

import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.api.GtaApi

class MyFocusForumPresenter(view: MineForumView) : MineForumPresenter(view) {

    override fun remove(position: Int, id: Long): Subscription {
        // Passing false to setUserFollow drops the follow, and position is used only to tell the
        // view which row to remove.
        return GtaApi.setUserFollow(id, false)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<Any?>() {
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        view.showRequestError(e)
                    }

                    override fun onNext(t: Any?) {
                        super.onNext(t)
                        // The row is removed from the view before the loading indicator is hidden.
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
        return GtaApi.getUserFollowForumsAsVM(pageSize, 1)
                .apiScheduler()
                .subscribe(refreshSubscriber)
    }

    override fun onLoadMore(): Subscription {
        // With pageIndex 2 this requests page 3, and pageIndex itself is not changed in this
        // class.
        return GtaApi.getUserFollowForumsAsVM(pageSize, pageIndex + 1)
                .apiScheduler()
                .subscribe(loadSubscriber)
    }
}
