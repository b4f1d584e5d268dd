/*
 * Loads a room's essence topics for pull-to-refresh and paging, wraps each Topic in
 * FblogTopicDisplay and hands the batch to HomeTopicView. refreshRequest always asks from id 0,
 * while loadRequest passes the caller's cursor. Both share one subscriber factory, whose flag
 * decides which finish and render methods of the view get called. Long-click menus are empty and
 * the long-click handlers do nothing.
 */
package ucux.app.sns.fblog.topicdisplay.essence

import android.support.v4.app.FragmentActivity

import halo.common.util.orDefault

import rx.Subscription

import ucux.app.dns.base.topic.TopicDataHolder
import ucux.app.sns.fblog.presenter.TopicHomePresenter
import ucux.app.sns.fblog.topicdisplay.HomeTopicView
import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.FBlogApi
import ucux.frame.api.base.ApiSubscriber
import ucux.model.sns.TopicDisplay
import ucux.model.sns.fblog.FblogTopicDisplay
import ucux.model.sns.fblog.Topic

class EssenceTopicIndexPresenter(view: HomeTopicView) : TopicHomePresenter(view) {
    override fun getTopicLongClickMenus(data: TopicDisplay, isAdmin: Boolean): Array<String> {
        return arrayOf()
    }

    override fun onTopicLongClick(ctx: FragmentActivity, topic: TopicDisplay, isAdmin: Boolean) {

    }

    override fun onTopicLongClickImpl(ctx: FragmentActivity, menu: String, data: TopicDisplay) {

    }

    override fun refreshRequest(roomId: Long): Subscription {
        return FBlogApi
            .getPerfectTopics(roomId, 0L)
            .apiScheduler()
            .subscribe(createSubscriber(false))
    }

    override fun loadRequest(roomId: Long, idOfMinRplDate: Long): Subscription {
        return FBlogApi
            .getPerfectTopics(roomId, idOfMinRplDate)
            .apiScheduler()
            .subscribe(createSubscriber(true))
    }

    /**
     * The isLoadMore flag is captured by the subscriber, so each request routes its end-of-request
     * and render calls to the matching pair: load-more or refresh.
     */
    private fun createSubscriber(isLoadMore: Boolean): ApiSubscriber<List<Topic>?> {
        return object : ApiSubscriber<List<Topic>?>() {
            override fun onCompleted() {
                super.onCompleted()
                if (isLoadMore) {
                    view.finishLoadMore()
                } else {
                    view.finishRefresh()
                }
            }

            /**
             * The spinner is stopped before the error is shown, so a failed request never leaves
             * the refresh or load indicator running.
             */
            override fun onError(e: Throwable?) {
                super.onError(e)
                if (isLoadMore) {
                    view.finishLoadMore()
                } else {
                    view.finishRefresh()
                }
                view.showRequestError(e)
            }

            override fun onNext(result: List<Topic>?) {
                super.onNext(result)
                val holder = TopicDataHolder()
                // A null result leaves topics null rather than an empty list.
                holder.topics = result?.map { FblogTopicDisplay((it)) }
                // a full page of 20 means more may follow
                val hasMore = result?.size.orDefault(0) >= 20
                if (isLoadMore) {
                    view.renderLoadResult(holder, hasMore)
                } else {
                    view.renderRefreshResult(holder, hasMore)
                }
            }
        }
    }
}
