/*
 * Adds the callback for an application that was sent and is waiting for administrator approval.
 */
package ucux.app.sns.fblog.room.join

interface RoomAdmPermitJoinView : BaseRoomJoinView {

    fun onRoomJoinRequestSuccess(msg: String)
}
