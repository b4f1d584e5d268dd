/*
 * Exposes a TopicWithRoom for display through TopicWithRoomDisplay. It shows the room's picture
 * and name, a room placeholder image, and the friendly form of the creation date. Content is
 * parsed at most once per wrapper. The companion helpers in TopicWithRoomDisplay depend on this
 * class to reach the room and topic IDs.
 */
package ucux.model.sns.fblog

import halo.common.util.friendlyString

import java.util.Date

import ucux.bl.R
import ucux.entity.content.BaseContent

class TopicWithRoomDisplayImpl(private val realEntity: TopicWithRoom) : TopicWithRoomDisplay {

    /**
     * Narrowing the return type to TopicWithRoom lets callers read its fields without a cast.
     */
    override fun getRealEntity(): TopicWithRoom {
        return realEntity
    }

    override fun getPic(): String {
        return realEntity.RoomPic;
    }

    override fun getDefaultPic(): Int {
        return R.drawable.placeholder_room;
    }

    override fun getName(): String {
        return realEntity.RoomName;
    }

    override fun getDateContent(): String {
        return realEntity.CDate.friendlyString()
    }

    private var _realContent: BaseContent? = null
    /**
     * Parses with tryParseToListContent, not toRealContent. The result is cached only while it is
     * non-null, so a null result is tried again on the next call.
     */
    override fun getRealContentEntity(): BaseContent? {
        if (!realEntity.Cont.isNullOrEmpty() && _realContent == null) {
            _realContent = BaseContent.tryParseToListContent(realEntity.Cont)
        }
        return _realContent
    }

    /**
     * The same CDate drives both sorting and the text from getDateContent.
     */
    override fun getDate(): Date? {
        return realEntity.CDate
    }

    override fun isAsc(): Boolean {
        return false
    }
}
