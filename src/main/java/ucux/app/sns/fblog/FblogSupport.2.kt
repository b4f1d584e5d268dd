package ucux.app.sns.fblog

import ucux.app.dns.base.topic.TopicDataHolder
import ucux.entity.session.blog.RoomAndTopics
import ucux.model.sns.fblog.FblogTopicDisplay

/**
 * A null source yields a null holder rather than an empty one.
 */
fun RoomAndTopics?.toTopicDataHolder(): TopicDataHolder? {
    if (this == null) return null
    val tdh = TopicDataHolder()
    tdh.topTopics = this.topTopics?.map { FblogTopicDisplay(it) }
    // Top topics stay a read-only list while main topics become mutable, so only the main list can
    // be appended to in place.
    tdh.topics = this.mainTopics?.map { FblogTopicDisplay(it) }?.toMutableList()
    return tdh
}
