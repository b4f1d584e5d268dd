/*
 * Describes an entry shown with room details: picture, name, date and parsed content, plus access
 * to the wrapped object. The companion helpers read RoomID and TopicID. They return null for any
 * implementation other than TopicWithRoomDisplayImpl.
 */
package ucux.model.sns.fblog

import ucux.entity.content.BaseContent
import ucux.impl.DateComparator

/**
 * 具备 id 改变属性的获取方式
 */
interface TopicWithRoomDisplay : DateComparator {

    fun getPic(): String

    fun getDefaultPic(): Int

    fun getName(): String

    fun getDateContent(): String

    fun getRealContentEntity(): BaseContent?

    fun getRealEntity(): Any?

    companion object {

        //具备 id 改变属性
        fun getRoomIdFromRealEntity(data: TopicWithRoomDisplay): Long? {
            // The smart cast gives the TopicWithRoom return type of getRealEntity, which is what
            // makes RoomID readable.
            if (data is TopicWithRoomDisplayImpl) {
                return data.getRealEntity().RoomID
            }
            return null
        }

        fun getTopicIdFromRealEntity(data: TopicWithRoomDisplay): Long? {
            if (data is TopicWithRoomDisplayImpl) {
                return data.getRealEntity().TopicID
            }
            return null
        }

    }
}
