/*
 * Callbacks that join presenters use to report start, failure and short messages.
 */
package ucux.app.sns.fblog.room.join

interface BaseRoomJoinView {

    fun onRoomJoinStart(msg: String)

    fun onRoomJoinFailed(e: Throwable)

    fun showToast(msg: String)
}
