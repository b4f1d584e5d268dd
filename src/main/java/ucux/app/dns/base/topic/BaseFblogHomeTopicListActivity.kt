/*
 * Home topic list base for MainTopicDisplayView callbacks: a change to a topic's top or perfect
 * state refreshes that topic's adapter row.
 */
package ucux.app.dns.base.topic

import ucux.model.sns.TopicDisplay

abstract class BaseFblogHomeTopicListActivity : BaseFblogTopicListActivity(), MainTopicDisplayView {

    override fun onTopicTopStateChanged(data: TopicDisplay) {
        adapter.updateItem(data)
    }

    override fun onTopicPerfectStateChanged(data: TopicDisplay) {
        adapter.updateItem(data)
    }
}
