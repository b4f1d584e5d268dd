/*
 * Adds the success callback, which receives the room returned by the follow request.
 */
package ucux.app.sns.fblog.room.join

import ucux.entity.session.blog.Room

interface RoomPublicJoinView : BaseRoomJoinView {

    fun onRoomJoinSuccess(room: Room)
}
