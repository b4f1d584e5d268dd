package ucux.app.sns.fblog

import ucux.core.content.EventObserver
import ucux.entity.session.blog.Room

object RoomEvent : EventObserver() {

    //notify when recommend rooms are changed
    const val EVENT_RECOMMEND_ROOM_UPDATE = "RECOMMEND_ROOM_UPDATE"
    //notify when the subscribed room is changed
    const val EVENT_UPDATE_FOLLOWED_ROOM = "UPDATE_FOLLOWED_ROOM"
    //notify when room detail data changed
    const val EVENT_ROOM_DETAIL_UPDATE = "ROOM_DETAIL_CHANGED"
    //notify when user followed a room
    const val EVENT_ROOM_FOLLOWED = "ROOM_FOLLOWED"
    //notify when user cancel followed a room
    const val EVENT_ROOM_FOLLOW_CANCELED = "ROOM_FOLLOW_CANCELED"
    //post event to notify to reload the room list, including followed and recommend rooms
    const val EVENT_RELOAD_ROOM_LIST = "RELOAD_ROOM_LIST"

    @JvmStatic
    fun notifyRecommendRoomChanged(rooms: List<Room>?) {
        // A null list is posted as an empty list so observers never receive null.
        this.post(rooms ?: emptyList<Room>(), EVENT_RECOMMEND_ROOM_UPDATE)
    }

    @JvmStatic
    fun notifyFollowedRoomUpdated() {
        // The payload 1 carries no data; observers react only to the event name.
        this.post(1, EVENT_UPDATE_FOLLOWED_ROOM)
    }

    @JvmStatic
    fun notifyRoomDetailChanged(room: Room?) {
        // Null rooms are dropped silently and no event is posted.
        if (room != null) {
            post(room, EVENT_ROOM_DETAIL_UPDATE)
        }
    }

    @JvmStatic
    fun notifyRoomFollowed(room: Room?) {
        if (room != null) {
            post(room, EVENT_ROOM_FOLLOWED)
        }
    }

    @JvmStatic
    fun notifyRoomFollowCanceled(room: Room?) {
        if (room != null) {
            post(room, EVENT_ROOM_FOLLOW_CANCELED)
        }
    }

    @JvmStatic
    fun notifyReloadRoomList() {
        // The event name doubles as the payload, since nothing else needs to be sent.
        post(EVENT_RELOAD_ROOM_LIST, EVENT_RELOAD_ROOM_LIST)
    }
}
