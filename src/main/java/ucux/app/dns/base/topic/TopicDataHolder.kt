package ucux.app.dns.base.topic

import ucux.model.sns.TopicDisplay

class TopicDataHolder {
    /**
     * Both lists are null until set.
     */
    var TopTopics: List<TopicDisplay>? = null
    var Topics: List<TopicDisplay>? = null
}
