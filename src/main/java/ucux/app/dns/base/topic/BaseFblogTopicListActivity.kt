/*
 * Topic list base that refreshes a row on "EVENT_TOPIC_UPDATE" bus events, skipping null payloads,
 * and orders topics with the shared date comparator from ComparatorManager.
 */
package ucux.app.dns.base.topic

import java.util.Comparator

import org.simple.eventbus.Subscriber

import ucux.app.managers.ComparatorManager
import ucux.model.sns.TopicDisplay

abstract class BaseFblogTopicListActivity : BaseTopicListActivity() {

    @Subscriber(tag = "EVENT_TOPIC_UPDATE")
    override fun updateAdapterItem(topicDisplay: TopicDisplay?) {
        if (topicDisplay != null)
            adapter.updateItem(topicDisplay)
    }

    override val comparator: Comparator<in TopicDisplay>
        get() = ComparatorManager.dateComparator
}
