/*
 * Holds two nullable topic lists, one for top topics and one for ordinary topics.
 */
package ucux.app.dns.base.topic

import ucux.model.sns.TopicDisplay

class TopicDataHolder {
    var topTopics: List<TopicDisplay>? = null
    var topics: List<TopicDisplay>? = null
}
