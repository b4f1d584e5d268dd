/*
 * Topic list base that listens for the "update_topic" event bus tag and refreshes the matching
 * adapter row, ignoring null payloads.
 */
package ucux.app.dns.base.topic

import org.simple.eventbus.Subscriber

import ucux.model.sns.TopicDisplay

abstract class BaseDnsTopicListActivity : BaseTopicListActivity() {

    abstract override val mPresenter: BaseTopicPresenter

    @Subscriber(tag = "update_topic")
    override fun updateAdapterItem(topicDisplay: TopicDisplay?) {
        if (topicDisplay != null)
            adapter.updateItem(topicDisplay)
    }
}
