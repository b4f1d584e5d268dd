/*
 * Loads a topic's comments in cursor-based pages and sends or deletes comments, reporting every
 * outcome to a CommentUIView. Refresh and load-more share the cursor field, so a load continues
 * from where the last successful page ended, and a refresh starts again from the first page.
 * Adding or deleting runs its own request first and then fetches the parent topic's detail, so the
 * view can update the topic itself, with one loading indicator around the whole chain.
 */
package ucux.app.dns.display.comment

import halo.common.util.orDefault
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import ucux.app.dns.base.topic.BaseTopicPresenter
import ucux.app.sns.blog.comment.CommentUIView
import ucux.core.content.net.base.apiScheduler
import ucux.entity.dns.CommentH5
import ucux.entity.dns.DnsComment
import ucux.entity.dns.DnsTopic
import ucux.entity.dns.TopViewModel
import ucux.frame.api.DNSApi
import ucux.frame.api.base.ApiSubscriber
import ucux.impl.TopicCommentDisplay

class DnsCommentPresenter(val view: CommentUIView) : BaseTopicPresenter {

    /**
     * 分页游标
     */
    var mCursorId: Long = 0

    override fun refreshRequest(bid: Long): Subscription {
        // Cursor 0 asks for the first page again, so the previous position is discarded before the
        // request is built.
        mCursorId = 0
        return request(bid, true)
    }

    override fun loadRequest(bid: Long): Subscription {
        return request(bid, false)
    }

    private fun request(gid: Long, isRefresh: Boolean): Subscription {

        var observable: Observable<TopViewModel<DnsComment>>
        // The cursor's value is read here, when the request is built, not later when it is
        // subscribed.
        observable = DNSApi.getMoreCmtPages(gid,mCursorId)
        return observable.apiScheduler()
                .subscribe(object :ApiSubscriber<TopViewModel<DnsComment>?>(){
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // Calls onCompleted itself so the refresh or load-more indicator is still
                        // closed when the request fails.
                        onCompleted()
                        view.showRequestError(e)
                    }

                    override fun onNext(result: TopViewModel<DnsComment>?) {
                        // The next load-more request resumes from the cursor returned with this
                        // page.
                        mCursorId = result?.CursorID.orDefault()
                        // A missing HasNext is read as true, so load-more stays enabled.
                        val hasNext = result?.HasNext.orDefault(true)
                        if (isRefresh) {
                            view.renderRefreshResult(result?.ViewModelList, hasNext)
                        } else {
                            view.renderLoadResult(result?.ViewModelList, hasNext)
                        }
                    }

                    override fun onCompleted() {
                        super.onCompleted()
                        if (isRefresh) {
                            view.finishRefresh()
                        } else {
                            view.finishLoadMore()
                        }
                    }
                })
    }

    fun addComment(topicId: Long, body: CommentH5): Subscription {
        // The new comment is rendered as soon as the add request emits, and a null result only
        // hides the loading indicator.
        val task = DNSApi.addCommModel(body).apiScheduler().doOnNext { comment ->
            if (comment != null) {
                view.onCommentSendSuccess(comment)
            }
            view.hideRequestLoading()
        }
        return forCommentAction(topicId, task)
    }

    @JvmOverloads
    fun createComment(topic: DnsTopic, contentJson: String, contentType: Int, reply: TopicCommentDisplay? = null): CommentH5{
        val h=CommentH5()
        h.BID=topic.ID
        h.BUID=topic.uid
        h.PCommID= reply?.displayId.orDefault()
        h.PUID= reply?.displayUid.orDefault(topic.uid)
        h.PUName = reply?.displayUserName ?: topic.UName
        h.PDesc = reply?.displayText ?: topic.realContentEntity?.desc ?: ""
        h.Content = contentJson
        h.ContentType=contentType
        return h
    }

    fun delComment(topicId: Long, data: TopicCommentDisplay): Subscription {
        val task =DNSApi.delComment(data.displayId).apiScheduler()
                .doOnNext {
                    view.onCommentDeleteSuccess(data)
                    view.hideRequestLoading()
                }
        return forCommentAction(topicId, task)
    }

    private fun forCommentAction(topicId: Long, observable: Observable<*>): Subscription {
        return observable
                .doOnError { e -> view.showRequestError(e) }
                .observeOn(Schedulers.io())
                .flatMap { DNSApi.getTopicDetail(topicId) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<DnsTopic?>() {
                    override fun onStart() {
                        view.showRequestLoading("正在请求，请稍后...")
                    }

                    override fun onNext(result: DnsTopic?) {
                        view.onRefreshMainTopic(result)
                    }


                })
    }

}
