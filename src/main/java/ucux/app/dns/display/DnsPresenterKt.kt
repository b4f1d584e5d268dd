/*
 * Converts list responses into the TopicDataHolder the views render; a null response yields null.
 */
@file:JvmName("DnsPresenterKt")

package ucux.app.dns.display

import ucux.app.dns.base.topic.TopicDataHolder
import ucux.entity.dns.DnsTopicWrapper
import ucux.entity.dns.TopViewModel
import ucux.model.sns.TopicDisplay

fun DnsTopicWrapper?.toTopicDataHolder(): TopicDataHolder? {
    if (this == null) return null

    val ret = TopicDataHolder()
    // A missing TopTopics or list leaves the field null rather than empty; each item is cast to
    // TopicDisplay.
    ret.topTopics = this.TopTopics?.map { it as TopicDisplay }
    ret.topics = this.Topics?.ViewModelList?.map { it as TopicDisplay }?.toMutableList()
    return ret
}

fun TopViewModel<out TopicDisplay>?.toTopicDataHolder(): TopicDataHolder? {
    if (this == null) return null
    val ret = TopicDataHolder()
    // A plain list has no pinned topics, and its list is used as is.
    ret.topTopics = null
    ret.topics = this.ViewModelList
    return ret
}
