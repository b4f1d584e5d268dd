/*
 * Topic view that is also told when a topic's perfect or top state changes.
 */
package ucux.app.dns.base.topic

import ucux.model.sns.TopicDisplay

interface MainTopicDisplayView : TopicDisplayView {
    fun onTopicPerfectStateChanged(data: TopicDisplay)

    fun onTopicTopStateChanged(data: TopicDisplay)
}
