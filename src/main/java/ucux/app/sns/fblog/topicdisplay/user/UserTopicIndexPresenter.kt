/*
 * Loads one user's topics a page at a time and hands the results to a UserTopicIndexView. Both
 * requests fetch through FBlogApi, turn each TopicWithRoom into a display entity, switch threads
 * with apiScheduler, and feed a subscriber built by createSubscriber. The isLoadMore flag in that
 * subscriber decides whether the view's refresh or load-more callbacks run. The caller owns the
 * returned Subscription and can unsubscribe from it.
 */
package ucux.app.sns.fblog.topicdisplay.user

import halo.common.util.orDefault
import rx.Subscription
import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.FBlogApi
import ucux.frame.api.base.ApiSubscriber
import ucux.model.sns.fblog.TopicWithRoom
import ucux.model.sns.fblog.TopicWithRoomDisplay

class UserTopicIndexPresenter(val uid: Long, val view: UserTopicIndexView) {

    /**
     * Passes 0 as the cursor to ask for the first page; the results go to the refresh callbacks.
     */
    fun refreshRequest(): Subscription {
        return FBlogApi.getUserTopics(uid, 0)
                .map { it?.map {
                    TopicWithRoom.newDisplayEntity(it)
                }}
                .apiScheduler()
                .subscribe(createSubscriber(false))
    }

    /**
     * Pages onward from idOfMinRplDate, which the caller takes from the last loaded item; the
     * results go to the load-more callbacks.
     */
    fun loadRequest(idOfMinRplDate: Long): Subscription {
        return FBlogApi.getUserTopics(uid, idOfMinRplDate)
                .map { it?.map {
                    TopicWithRoom.newDisplayEntity(it)
                }}
                .apiScheduler()
                .subscribe(createSubscriber(true))
    }

    /**
     * Each call builds a new subscriber that captures isLoadMore, so one presenter can run a
     * refresh and a load-more without mixing up their callbacks.
     */
    private fun createSubscriber(isLoadMore: Boolean) =
            object : ApiSubscriber<List<TopicWithRoomDisplay>?>() {

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // Ends the matching spinner with failure before showing the error.
                    if (isLoadMore) {
                        view.finishLoadMore(false)
                    } else {
                        view.finishRefresh(false)
                    }
                    view.showRequestError(e)
                }

                override fun onNext(result: List<TopicWithRoomDisplay>?) {
                    super.onNext(result)
                    var more = false
                    // a full page of 20 items means more may follow
                    result?.size.orDefault(0).let { more = it >= 20 }
                    // An exception thrown while ending the spinner is swallowed, so the results
                    // below are still rendered.
                    try {
                        if (isLoadMore) {
                            view.finishLoadMore(true, more)
                        } else {
                            view.finishRefresh(true, more)
                        }
                    } catch (e: Throwable) {

                    }
                    if (isLoadMore) {
                        view.renderLoadResult(result)
                    } else {
                        view.renderRefreshResult(result)
                    }
                }
            }
}
