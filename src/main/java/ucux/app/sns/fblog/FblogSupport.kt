/*
 * Reads topic content back from its stored JSON, turns room topic lists into a display holder, and
 * clears a room's main-topic unread notice.
 */
package ucux.app.sns.fblog

import com.fenrovio.integration.converter.toObject
import kotlin.jvm.JvmStatic
import ucux.app.managers.UnreadHelper
import ucux.entity.content.BaseContent
import ucux.entity.content.InfoContent
import ucux.entity.content.ListContent
import ucux.model.sns.fblog.Topic
import ucux.app.dns.base.topic.TopicDataHolder
import ucux.entity.session.blog.RoomAndTopics
import ucux.model.sns.fblog.FblogTopicDisplay

/**
 * 空中学校支持
 */
object FblogSupport {

    @JvmStatic
    fun getTopicContent(topic: Topic): BaseContent? {
        // Parses cont as ListContent, the form setTopicContent in FblogBiz writes; the result can
        // be null.
        return topic.cont.toObject(ListContent::class.java)
    }

    @JvmStatic
    fun getTopicDesc(topic: Topic): String {
        val content = getTopicContent(topic)
        // Falls back to an empty string when no content can be read.
        return content?.desc ?: ""
    }

    @Deprecated("内容结构已改变")
    @JvmStatic
    fun getTopicInfoContent(topic: Topic): InfoContent? {
        val cont = topic.Cont ?: return null
        val infoContent = cont.toObject(InfoContent::class.java) ?: return null
        if (null != infoContent) return infoContent

        val retContent = InfoContent()
        retContent.desc = topic.Cont

        return retContent
    }

    fun clearFblogSessionUnreadCount(roomId: Long) {
        UnreadHelper.instance().clearFblogMainTopicNotify(roomId)
    }

}

fun RoomAndTopics?.toTopicDataHolder(): TopicDataHolder? {
    // A null receiver gives null; null topic lists stay null, and main topics are copied into a
    // mutable list while top topics are not.
    if (this == null) return null
    val tdh = TopicDataHolder()
    tdh.topTopics = this.topTopics?.map { FblogTopicDisplay(it) }
    tdh.topics = this.mainTopics?.map { FblogTopicDisplay(it) }?.toMutableList()
    return tdh
}
