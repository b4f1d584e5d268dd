/*
 * Loads one forum post and its replies for the reply list view and deletes posts or replies.
 * Paging uses a fixed page size of 20. The first refresh also fetches the parent post and shows it
 * before asking for replies. Later refreshes fetch only replies. Each call returns its
 * Subscription, so the caller can unsubscribe.
 */
package ucux.mdl.ygxy.forum.ui.reply

import android.util.Log

import halo.common.util.orDefault

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.forum.viewmodel.ForumVM
import ucux.mdl.ygxy.forum.viewmodel.ForumVMShell

class ForumReplyPresenter(val parentId: Long, val view: ForumReplyListView) {
    private val pageSize: Int = 20;
    /**
     * Becomes false only after the parent post is rendered. If fetching the parent fails, the next
     * refresh fetches it again.
     */
    private var isInitRequest: Boolean = true;

    /**
     * Switches to the main thread to render the parent post, then back to io for the reply request
     * chained by flatMap.
     */
    private fun createInitRefresh(): Observable<List<ForumVM>>{
        return GtaApi
                .getForum(parentId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // A null parent post becomes an error, so onRefresh reaches onError and the
                    // chain never asks for replies.
                    if(it == null)
                        throw RuntimeException("提问信息获取失败（或已被删除）");
                    view.renderParentForum(ForumVMShell(it));
                    isInitRequest = false;
                }
                .observeOn(Schedulers.io())
                .flatMap {
                    // Passes 0L in the slot that onLoadMore fills with minId.
                    GtaApi.getForumRepliesAsVM(parentId, pageSize, 0L)
                }
    }

    fun onRefresh(): Subscription {
        return (if(isInitRequest) createInitRefresh() else GtaApi.getForumRepliesAsVM(parentId, pageSize, 0L))
                .apiScheduler()
                .subscribe(object : ApiSubscriber<List<ForumVM>?>() {

                    override fun onNext(result: List<ForumVM>?) {
                        Log.d("DEBUG", "onRefresh onNext");
                        super.onNext(result)
                        view.renderRefreshResult(result);
                        // hasMore is true only when a full page came back, so 20 replies allow
                        // another load and 19 do not.
                        view.finishRefresh(true, (result?.size).orDefault() >= pageSize);
                    }

                    override fun onError(e: Throwable?) {
                        Log.d("DEBUG", "onRefresh onError");
                        super.onError(e)
                        view.finishRefresh(false);
                        view.renderRefreshError(e);
                    }

                })
    }

    /**
     * minId is supplied by the caller and is passed straight to the reply request; the result goes
     * to renderLoadResult.
     */
    fun onLoadMore(minId: Long): Subscription {
        return GtaApi.getForumRepliesAsVM(parentId, pageSize, minId)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<List<ForumVM>?>() {
                    override fun onNext(result: List<ForumVM>?) {
                        super.onNext(result)
                        view.renderLoadResult(result);
                        view.finishLoadMore(true, (result?.size).orDefault() >= pageSize);
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        view.finishLoadMore(false);
                        view.renderLoadError(e);
                    }
                })
    }

    /**
     * Each callback passes the id back, so delView can tell which item is loading, deleted or
     * failed.
     */
    fun delForumOrReply(id: Long, delView: ForumDeleteView): Subscription{
        return GtaApi.delForumOrReply(id)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<Any?>() {
                    override fun onStart() {
                        super.onStart()
                        delView.renderDelLoading(id)
                    }

                    override fun onNext(t: Any?) {
                        super.onNext(t)
                        delView.renderDeleteSuccess(id)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        delView.renderDeleteError(id, e)
                    }
                })
    }


}
