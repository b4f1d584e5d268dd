/*
 * Publishes topic notifications through the shared EventObserver channel, each keyed by one of the
 * string constants declared here so listeners can subscribe by name. Most posts carry the affected
 * topic or the comment-count state, but the new-comment and push notices carry only a placeholder
 * value of 1.
 */
package ucux.app.sns.fblog

import ucux.app.sns.fblog.topicdisplay.FblogTopicCommentCountState
import ucux.core.content.EventObserver
import ucux.model.sns.TopicDisplay
import ucux.model.sns.fblog.Topic

object TopicEvent : EventObserver() {

    const val EVENT_NEW_TOPIC_COMMENT = "NEW_TOPIC_COMMENT"
    const val EVENT_ON_TOPIC_SEND_SUCCESS = "EVENT_TOPIC_SEND_SUCCESS"
    const val EVENT_TOPIC_DELETE = "EVENT_TOPIC"
    const val EVENT_UPDATE_TOPIC_COMMENT_COUNT = "EVENT_UPDATE_TOPIC_COMMENT_COUNT"
    const val EVENT_TOPIC_UPDATE = "EVENT_TOPIC_UPDATE"
    //收到了主题推送消息
    const val EVENT_ROOM_MAIN_TOPIC_PUSH = "EVENT_ROOM_MAIN_TOPIC_PUSH"

    @JvmStatic
    fun notifyNewComment() {
        this.post(1, EVENT_NEW_TOPIC_COMMENT)
    }

    @JvmStatic
    fun notifyMainTopicByPushMessage() {
        this.post(1, EVENT_ROOM_MAIN_TOPIC_PUSH)
    }

    /**
     * Send success carries the model Topic, while change and delete carry a TopicDisplay, so
     * subscribers must cast to the type that matches the event key.
     */
    @JvmStatic
    fun notifyTopicSendSuccess(topic: Topic) {
        this.post(topic, EVENT_ON_TOPIC_SEND_SUCCESS)
    }

    @JvmStatic
    fun notifyTopicChanged(topic: TopicDisplay) {
        this.post(topic, EVENT_TOPIC_UPDATE)
    }

    @JvmStatic
    fun notifyTopicDelete(topic: TopicDisplay) {
        this.post(topic, EVENT_TOPIC_DELETE)
    }

    @JvmStatic
    fun notifyTopicCommentCountChanged(state: FblogTopicCommentCountState) {
        this.post(state, EVENT_UPDATE_TOPIC_COMMENT_COUNT)
    }
}
