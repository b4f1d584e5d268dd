/*
 * Adds the code prompt; the view calls onContinue with the code the user entered.
 */
package ucux.app.sns.fblog.room.join

interface RoomCodeJoinView : RoomPublicJoinView {

    fun showJoinCodeInput(onContinue: (String) -> Unit)
}
