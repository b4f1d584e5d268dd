/*
 * Loads pages of a topic's comments into a CommentUIView, and sends or deletes comments, after
 * which the topic itself is fetched again so the view can redraw it. Refresh and load-more share
 * one request path. The isRefresh flag captured when the subscriber is built decides which render
 * and finish callbacks run. Adding and deleting both chain into one private extension that shows a
 * loading message, reports errors, fetches the topic on the io scheduler and delivers it on the
 * main thread. Companion builders fill a Comment either for the topic itself or as a reply to
 * another comment.
 */
package ucux.app.sns.fblog.topicdisplay.comment

import halo.common.util.orDefault

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import ucux.app.sns.blog.comment.CommentUIView
import ucux.app.sns.fblog.FblogSupport
import ucux.core.content.net.base.apiScheduler
import ucux.entity.session.Comment
import ucux.enums.Scence
import ucux.frame.api.FBlogApi
import ucux.frame.api.base.ApiSubscriber
import ucux.impl.TopicCommentDisplay
import ucux.mgr.cache.AppDataCache
import ucux.model.sns.fblog.FblogTopicDisplay
import ucux.model.sns.fblog.Topic

class FblogCommentPresenter(val view: CommentUIView) {

    fun execRefreshRequest(topicId: Long): Subscription {
        // A max comment id of 0 asks for the first page, and the result replaces the list through
        // the refresh callbacks.
        return execRequest(topicId, 0, true)
    }

    fun execLoadRequest(topicId: Long, currentMaxCommentId: Long): Subscription {
        // The highest comment id already shown is passed to the API unchanged, so the next page
        // continues from it.
        return execRequest(topicId, currentMaxCommentId, false)
    }

    private fun execRequest(topicId: Long, currentMaxCommentId: Long, isRefresh: Boolean): Subscription {
        return FBlogApi.getTopicCommentListAsync(topicId, currentMaxCommentId).apiScheduler().subscribe(createSubscriber(isRefresh))
    }

    private fun createSubscriber(isRefresh: Boolean): ApiSubscriber<List<Comment>?> {
        return object : ApiSubscriber<List<Comment>?>() {
            override fun onError(e: Throwable?) {
                super.onError(e)
                // Calling onCompleted here ends the refresh or load-more indicator even when the
                // request fails, before the error is shown.
                onCompleted()
                view.showRequestError(e)
            }

            override fun onCompleted() {
                super.onCompleted()
                if (isRefresh) {
                    view.finishRefresh()
                } else {
                    view.finishLoadMore()
                }
            }

            override fun onNext(result: List<Comment>?) {
                // A full page of 20 or more comments is taken to mean more may follow: 20 items
                // give true and 19 give false.
                val hasMoreData = result?.size.orDefault() >= 20

                if (isRefresh) {
                    view.renderRefreshResult(result, hasMoreData)
                } else {
                    view.renderLoadResult(result, hasMoreData)
                }
            }
        }
    }

    fun addComment(topicId: Long, body: Comment): Subscription {
        // The returned comment goes to the view only when it is non-null, but the loading message
        // is hidden in both cases.
        return FBlogApi.addCommentAsync(body).apiScheduler().doOnNext {
            if (it != null) {
                view.onCommentSendSuccess(it as TopicCommentDisplay)
            }
            view.hideRequestLoading()
        }.forCommentAction(topicId)
    }

    fun delComment(topicId: Long, data: TopicCommentDisplay): Subscription {
        // The comment is identified to the API by its displayId, together with the topic id.
        return FBlogApi.delCommandAsync(data.displayId, topicId).apiScheduler().doOnNext {
            view.onCommentDeleteSuccess(data)
            view.hideRequestLoading()
        }.forCommentAction(topicId)
    }

    // After a comment action, reloads the main topic so the view can refresh it.
    private fun Observable<*>.forCommentAction(topicId: Long): Subscription {
        // The error is shown before it reaches the subscriber, and the topic is fetched again only
        // after the action emits a result.
        return doOnError { view.showRequestError(it) }
                .observeOn(Schedulers.io())
                .flatMap { FBlogApi.getTopicAsync(topicId) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Topic?>() {
                    // onStart runs at subscription, so the loading message appears before the
                    // action request starts, and the doOnNext steps above hide it.
                    override fun onStart() {
                        view.showRequestLoading("正在请求，请稍后...")
                    }

                    override fun onNext(result: Topic?) {
                        if (result != null) {
                            view.onRefreshMainTopic(FblogTopicDisplay(result))
                        }
                    }
                })
    }

    companion object {

        @JvmStatic
        fun createComment(parent: Topic, contStr: String, contentType: Int): Comment {
            val comment = createCommonComment(parent, contStr, contentType)
            // A parent comment id of 0 marks a comment made directly on the topic, so the parent
            // user and description come from the topic.
            comment.setPCommID(0)
            comment.setPUID(parent.getUID())
            comment.setPUName(parent.getUName())
            comment.setPDesc(FblogSupport.getTopicDesc(parent)) //直接取这个值

            return comment


        }

        @JvmStatic
        fun createComment(parent: Topic, comment: TopicCommentDisplay, contStr: String, contentType: Int): Comment {
            val reply = createCommonComment(parent, contStr, contentType)
            // For a reply, the parent id, user and description are copied from the comment being
            // answered.
            reply.setPCommID(comment.displayId)
            reply.setPUID(comment.displayUid)
            reply.setPUName(comment.displayUserName)
            // FIXME: displayText 到底是怎样的原始数据
            reply.setPDesc(comment.displayText)    //直接取这个值

            return reply
        }


        @JvmStatic
        private fun createCommonComment(parent: Topic, contStr: String, contentType: Int): Comment {
            // Fields shared by both builders: the Fblog scene, the topic, room and owner ids, and
            // the current user from AppDataCache.
            val comment = Comment()
            comment.setScence(Scence.Fblog.value)
            comment.setBID(parent.getTopicID())
            comment.setBRID(parent.getRoomID())
            comment.setBUID(parent.getUID())
            comment.setUID(AppDataCache.instance().uid)
            comment.setUName(AppDataCache.instance().getUser().getName())
            comment.setCont(contStr)
            comment.setContType(contentType)
            return comment
        }
    }


}
