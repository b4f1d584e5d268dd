/*
 * Needs only a toast, the sole feedback for rooms that refuse join applications.
 */
package ucux.app.sns.fblog.room.join

interface RoomNeverJoinView {

    fun showToast(msg: String)
}
