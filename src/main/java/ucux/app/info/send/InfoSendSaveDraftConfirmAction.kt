/*
 * Runs when the user picks save on the prompt shown for leaving with unsent content. Any Throwable
 * from hiding the dialog, saving or the success toast goes to onError instead of escaping.
 */
package ucux.app.info.send

import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.app.utils.AppUtil
import ucux.core.getFriendlyMessage
import ucux.frame.util.DialogUtil

/**
 * Confirm handler for the draft prompt. It hides the dialog, saves the draft, then closes the
 * screen.
 */
internal class InfoSendSaveDraftConfirmAction(private val activity: InfoSendBaseActivity) : Function1<SweetAlertDialog, kotlin.Unit> {
    override fun invoke(dialog: SweetAlertDialog) {
        // Shows the error's friendly message and finishes through mActivity. This can run even
        // after the success path has already finished the activity.
        val onError: (Throwable) -> Unit = { it: Throwable ->
            activity.mActivity.finish()
            AppUtil.showTostMsg(this.activity.mActivity as android.content.Context, "保存草稿失败：" + getFriendlyMessage(it))
        }
        // The activity finishes on both paths; a failed save only changes the toast to the error
        // message.
        try {
            DialogUtil.hideDialog(dialog)
            activity.saveDraftBox()
            activity.mActivity.finish()
            AppUtil.showTostMsg(this.activity.mActivity as android.content.Context, "已保存")
            Unit
        } catch (throwable: Throwable) {
            onError.invoke(throwable)
        }
    }
}
