/*
 * Posts a new sub-topic under a parent topic and reports progress to a SubTopicSendView. Images,
 * when present, are uploaded first, and the posting request runs only after the upload result
 * arrives. The combined chain runs on apiScheduler. It shows a loading message at start and passes
 * the created topic back wrapped as FblogTopicDisplay.
 */
package ucux.app.sns.fblog.topicdisplay.detail.presenter

import rx.Observable
import rx.Subscription

import ucux.app.sns.fblog.FblogBiz
import ucux.core.content.net.base.apiScheduler
import ucux.entity.content.InfoContent
import ucux.enums.Scence
import ucux.frame.api.FBlogApi
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.biz.AttachmentBiz
import ucux.model.sns.fblog.FblogTopicDisplay
import ucux.model.sns.fblog.Topic

class SubTopicSendPresenter(val view: SubTopicSendView) {

    fun execTopicSend(parent: Topic, content: InfoContent): Subscription {
        // Convenience overload that takes the room ID and parent ID from the parent topic.
        return execTopicSend(parent.RoomID, parent.TopicID, content)
    }

    fun execTopicSend(roomID: Long, topicPid: Long, content: InfoContent): Subscription {
        val f: Observable<Topic> = if (content.imageList?.isNotEmpty() == true) {
            AttachmentBiz.createImageContentUploader(content.imageList, Scence.DNSce.name)
                    .flatMap { result ->
                        content.imageList = result
                        // The caller's content is changed here: its image list is replaced by the
                        // upload result before the topic is built from it.
                        createTopicSendTaskImpl(roomID, topicPid, content)
                    }
        } else {
            createTopicSendTaskImpl(roomID, topicPid, content)
        }

        return f.apiScheduler()
                .subscribe(object : ApiSubscriber<Topic?>() {
                    override fun onError(e: Throwable?) {
                        view.showRequestError(e)
                    }

                    override fun onNext(result: Topic?) {
                        view.hideRequestLoading()
                        // A null result hides the loading message but triggers no success
                        // callback.
                        if (result != null)
                            view.onSubTopicSendSuccess(FblogTopicDisplay(result))
                    }

                    override fun onStart() {
                        view.showRequestLoading("正在发送，请稍后...")
                    }
                })
    }

    private fun createTopicSendTaskImpl(roomID: Long, topicPid: Long, content: InfoContent): Observable<Topic> {
        val t = FblogBiz.newSubTopicInstance(roomID, topicPid, content)
        return FBlogApi.addTopic(t)
    }

}
