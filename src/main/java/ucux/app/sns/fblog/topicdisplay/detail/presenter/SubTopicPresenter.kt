/*
 * Drives loading of a topic's sub-topics and their long-click menus for a TopicDisplayView.
 * Subclasses choose the API call for refresh and load-more, and the sort and insert order.
 * execRefresh and execLoadMore subscribe to that request on apiScheduler through one shared
 * subscriber factory. That factory's isLoadMore flag routes every callback to the refresh side or
 * the load-more side of the view. Each page is wrapped as FblogTopicDisplay objects in a
 * TopicDataHolder before it is rendered.
 */
package ucux.app.sns.fblog.topicdisplay.detail.presenter

import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.util.orDefault

import rx.Observable
import rx.Subscription

import ucux.app.dns.base.topic.TopicDataHolder
import ucux.app.dns.base.topic.TopicDisplayView
import ucux.app.sns.fblog.FblogBiz
import ucux.app.sns.fblog.presenter.TopicPresenter
import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mgr.cache.AppDataCache
import ucux.model.sns.TopicDisplay
import ucux.model.sns.fblog.FblogTopicDisplay
import ucux.model.sns.fblog.Topic

abstract class SubTopicPresenter(override val view: TopicDisplayView) : TopicPresenter(view) {

    /**
     * Returns the Subscription so the caller can cancel the request.
     */
    fun execRefresh(roomID: Long, topicID: Long): Subscription {
        return createRefreshRequest(roomID, topicID).apiScheduler()
                .subscribe(createSubscriber(false))
    }

    fun execLoadMore(roomID: Long, topicID: Long, minID: Long): Subscription {
        return createLoadRequest(roomID, topicID, minID).apiScheduler()
                .subscribe(createSubscriber(true))
    }

    /**
     * Completion and error both end the matching spinner, so the view's refresh or load-more state
     * is cleared however the request ends. On error, the error is shown after the spinner is
     * stopped.
     */
    protected open fun createSubscriber(isLoadMore: Boolean): ApiSubscriber<List<Topic>?> {
        return object : ApiSubscriber<List<Topic>?>() {

            override fun onCompleted() {
                super.onCompleted()
                if (isLoadMore) {
                    view.finishLoadMore()
                } else {
                    view.finishRefresh()
                }
            }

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
                val data = TopicDataHolder()
                data.topics = result?.map { FblogTopicDisplay(it) }
                // A full page is 20 items: 20 topics mean more may follow, and 12 mean the end. A
                // null result falls back to orDefault's default.
                val hasNextPage: Boolean = result?.size.orDefault() >= 20
                if (isLoadMore) {
                    view.renderLoadResult(data, hasNextPage)
                } else {
                    view.renderRefreshResult(data, hasNextPage)
                }
            }
        }
    }

    protected abstract fun createRefreshRequest(roomID: Long, topicID: Long): Observable<List<Topic>>

    protected abstract fun createLoadRequest(roomID: Long, topicID: Long, minID: Long): Observable<List<Topic>>

    abstract val comparator: Comparator<in TopicDisplay>

    abstract fun addNewSubTopic(adapter: QuickRecycleAdapter<TopicDisplay, *>, data: TopicDisplay)

    override fun getTopicLongClickMenus(data: TopicDisplay, isAdmin: Boolean): Array<String> {
        if (data is FblogTopicDisplay) {
            return getLongClickMenus(data, isAdmin)
        }
        return emptyArray()
    }

    private fun getLongClickMenus(data: FblogTopicDisplay, isAdmin: Boolean): Array<String> {
        val al = ArrayList<String>()
        // Delete is offered to a room admin, or else only to the topic's author. Copy is offered
        // to everyone.
        if (!isAdmin) {//若不是馆主或管理员
            val uid: Long = AppDataCache.instance().uid
            if (uid == data.uid) {//判断是否是作者
                al.add("删除")
            }
        } else {
            al.add("删除")
        }
        al.add("复制")

        return al.toTypedArray()
    }

    fun isRoomAdmin(roomID: Long): Boolean {
        var ret = false
        val room = FblogBiz.queryRoomDB(roomID)
        if (room != null) {
            val uid: Long = AppDataCache.instance().uid
            // Returns false when the room is not in the local database. Otherwise the first flag
            // from room.isAdmin(uid) decides.
            ret = room.isAdmin(uid)[0]
        }
        return ret
    }

}
