/*
 * Implements the combined join view with Android dialogs and toasts. A single loading alert is
 * kept in alert. onRoomJoinStart replaces it, and the later success or failure callbacks turn that
 * same alert into a success or error state. When no alert exists, they fall back to a toast. The
 * code prompt checks the entered code before passing it on.
 */
package ucux.app.sns.fblog.room.join

import android.content.Context
import android.widget.Toast

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.sns.fblog.FblogUISupport
import ucux.app.sns.fblog.RoomEvent
import ucux.core.app.CoreApp
import ucux.core.mgr.AlertBuilder
import ucux.core.mgr.toError
import ucux.core.mgr.toSuccess
import ucux.entity.session.blog.Room

open class RoomJoinViewImpl(val ctx: Context) : RoomJoinView {

    /**
     * Holds the loading alert from the latest start callback; it stays null until the first start.
     */
    var alert: SweetAlertDialog? = null

    override fun showJoinCodeInput(onContinue: (String) -> Unit) {

        FblogUISupport.createCodeInputDialog(ctx) { code, d ->
            val ctx = ctx
            try {
                // Null or empty input returns without a message and leaves the dialog open.
                if (!code.isNullOrEmpty()) {
                    // Only codes of exactly four characters pass. For example, "123" shows a
                    // format toast and keeps the dialog open.
                    if (code!!.length != 4) {
                        showToast("邀请码格式不正确")

                    } else {
                        if (d?.isShowing == true) {
                            d?.dismiss()
                        }

                        // The dialog closes before onContinue runs. Any exception from onContinue
                        // is caught below and shown as an alert.
                        onContinue(code)
                    }

                } else {
                    return@createCodeInputDialog
                }
            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(ctx, e)
            }
        }
    }

    override fun showToast(msg: String) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onRoomJoinStart(msg: String) {
        // An alert still showing from an earlier attempt is dismissed, so only one loading alert
        // stays on screen.
        if (alert != null && alert!!.isShowing) {
            alert!!.dismiss()
        }
        alert = AlertBuilder.buildLoadingAlert(ctx, msg, true)
    }

    override fun onRoomJoinRequestSuccess(msg: String) {
        if (alert != null) {
            alert!!.toSuccess(msg)
        } else {
            showToast(msg)
        }
    }

    override fun onRoomJoinSuccess(room: Room) {
        if (alert != null) {
            alert!!.toSuccess("关注成功，您可以在该圈子发言了。")
        } else {
            showToast("关注成功，您可以在该圈子发言了。")
        }

        // The room-followed event is sent whether the message went to the alert or to a toast.
        RoomEvent.notifyRoomFollowed(room)
    }

    override fun onRoomJoinFailed(e: Throwable) {
        // A null or empty exception message falls back to a generic failure text.
        val msg = if (e.message.isNullOrEmpty()) "关注失败" else e.message!!
        if (alert != null) {
            alert!!.toError(msg)
        } else {
            showToast(msg)
        }
    }

}
