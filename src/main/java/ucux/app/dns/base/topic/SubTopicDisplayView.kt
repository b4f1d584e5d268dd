/*
 * Topic view told when a topic send starts and when it succeeds; the success callback may receive
 * null.
 */
package ucux.app.dns.base.topic

import ucux.model.sns.TopicDisplay

interface SubTopicDisplayView : TopicDisplayView {
    fun onTopicSending()

    fun onTopicSendSuccess(topic: TopicDisplay?)
}
