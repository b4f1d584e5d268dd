/*
 * Adds MainTopicDisplayView callbacks to the "update_topic" list base: a change to a topic's top
 * or perfect state refreshes its adapter row.
 */
package ucux.app.dns.base.topic

import ucux.model.sns.TopicDisplay

abstract class BaseMainTopicListActivity : BaseDnsTopicListActivity(), MainTopicDisplayView {

    override fun onTopicTopStateChanged(data: TopicDisplay) {
        adapter.updateItem(data)
    }

    override fun onTopicPerfectStateChanged(data: TopicDisplay) {
        adapter.updateItem(data)
    }
}
