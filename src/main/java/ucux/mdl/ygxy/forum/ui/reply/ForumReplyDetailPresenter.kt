/*
 * Drives a screen that shows one forum reply under its parent question and moves back and forth
 * through the replies with a cursor. A caller builds it with either the parent's id or an already
 * loaded Forum, plus a starting reply id, then calls execInitRequest. getPreviousReply and
 * getNextReply reuse the shared mRid, which each successful load overwrites with the shown reply's
 * ForumID. The initial load reports through the view's init loading and error callbacks, and later
 * steps report through renderReplyLoading and renderReplyForumError.
 */
package ucux.mdl.ygxy.forum.ui.reply

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import ucux.lib.UxException
import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.forum.model.Forum
import ucux.mdl.ygxy.forum.model.ForumReply

class ForumReplyDetailPresenter {

    val view: ForumReplyDetailView

    /**
     * Parent id, read only when no Forum was passed in; the Forum constructor leaves it at 0.
     */
    private var mTargetId : Long = 0

    /**
     * Cursor for the reply requests: it starts as the constructor's rid and then follows the reply
     * last shown.
     */
    private var mRid: Long = 0

    /**
     * Null means execInitRequest still has to fetch the parent.
     */
    private var mTarget: Forum? = null

    /* 构造器 */

    private constructor(view: ForumReplyDetailView) {
        this.view = view
    }

    constructor(id: Long, rid: Long, view: ForumReplyDetailView) : this(view) {
        this.mTargetId = id
        this.mRid = rid
    }

    constructor(target: Forum, rid: Long, view: ForumReplyDetailView) : this(view) {
        this.mTarget = target
        this.mRid = rid
    }

    fun execInitRequest(): Subscription {
        var ret: Observable<ForumReply?>

        // The parent fetch runs before the reply fetch. The parent is rendered on the main thread,
        // then work moves back to io for the reply request, whose result replaces the forum in the
        // stream.
        if(mTarget == null) {
            ret = GtaApi.getForum(mTargetId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { fm: Forum? ->
                        if(fm == null) {
                            // Throwing here ends the chain, so a missing parent reaches onError
                            // and renderInitRequestError and the reply is never fetched.
                            throw IllegalArgumentException("该提问不存在信息不存在")
                        }
                        mTarget = fm
                        view.renderInitTargetForum(fm)
                    }
                    .observeOn(Schedulers.io())
                    .flatMap {
                        GtaApi.getReplyCurrent(mRid)
                    }
        }
        else {
            ret = GtaApi.getReplyCurrent(mRid)
        }

        return ret
                .apiScheduler()
                .subscribe(object : ApiSubscriber<ForumReply?>() {

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        view.renderInitRequestError(e)
                    }

                    override fun onNext(result: ForumReply?) {
                        super.onNext(result)
                        view.renderStopInitRequestLoading()

                        val reply = result?.Reply

                        if(result != null && reply != null) {
                            // Keep the shown reply's id so that the previous and next requests
                            // start from it.
                            mRid = reply.ForumID
                            view.renderReplyForum(reply, result.HasPrev, result.HasNext)
                        }
                        else {
                            view.renderReplyForumError(UxException("获取数据失败（回复不存在）"))
                        }
                    }

                    override fun onStart() {
                        super.onStart()
                        view.renderInitRequestLoading()
                    }
                })
    }

    /**
     * Steps relative to mRid, so two quick calls both use the same cursor until the first result
     * arrives.
     */
    fun getPreviousReply() : Subscription {
        return GtaApi.getReplyPrevious(mRid)
                .apiScheduler()
                .subscribe(createReplySubscriber())
    }

    fun getNextReply() : Subscription {
        return GtaApi.getReplyNext(mRid)
                .apiScheduler()
                .subscribe(createReplySubscriber())
    }

    /* 私有方法 */

    private fun createReplySubscriber() : ApiSubscriber<ForumReply?> {

        return object : ApiSubscriber<ForumReply?>() {

            override fun onError(e: Throwable?) {
                super.onError(e)
                view.renderReplyForumError(e)
            }

            override fun onNext(result: ForumReply?) {
                super.onNext(result)

                val reply = result?.Reply

                if(result != null && reply != null) {
                    mRid = reply.ForumID
                    view.renderReplyForum(reply, result.HasPrev, result.HasNext)
                }
                else {
                    view.renderReplyForumError(UxException("获取数据失败(回复不存在)"))
                }
            }

            override fun onStart() {
                super.onStart()
                view.renderReplyLoading()
            }
        }
    }
}
