/*
 * An ApiSubscriber for one save request that reports on a SweetAlertDialog the caller already
 * shows. onStart sets the saving text, and onError or onNext turns that same dialog into its error
 * or success state. Each override calls super first, so the base class's handling still runs. On
 * success, the result replaces the detail held in activity.mData and the commit button is
 * disabled. isActByExit chooses between a plain success message and one offering stay or exit.
 */
package ucux.mdl.belmerex.ui.subject.lesson

import android.widget.Button

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.core.getFriendlyMessage
import ucux.core.mgr.toError
import ucux.core.mgr.toSuccess
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.meta.MetaCourseDetlVM

/**
 * Save subscriber that drives one progress dialog through saving, error and success states.
 */
class SwsCourseItemInfoSaveDetlSubscriber
    : ApiSubscriber<MetaCourseDetlVM?> {

    private val alert: SweetAlertDialog
    private val activity: SwsCourseItemInfoActivity
    private val isActByExit: Boolean

    internal constructor(act: SwsCourseItemInfoActivity, pb: SweetAlertDialog, isActByExit: Boolean) {
        this.activity = act
        this.alert = pb
        this.isActByExit = isActByExit
    }

    override fun onStart() {
        super.onStart()
        alert.setContentText("正在保存信息...")
    }

    override fun onError(e: Throwable?) {
        super.onError(e)
        // e may be null, in which case the message text ends with "null".
        alert.toError("保存失败：${e?.getFriendlyMessage()}")
    }

    override fun onNext(result: MetaCourseDetlVM?) {
        super.onNext(result)
        // Stores the saved detail on the activity and disables commit so the same data is not
        // submitted twice.
        activity.mData?.MetaCourseDetl = result
        activity.findViewById<Button>(R.id.commitBtn).isEnabled = false
        // When the save was triggered by leaving the screen, the success dialog offers a choice to
        // stay (confirm) or close the activity (cancel).
        if (isActByExit) {
            alert.toSuccess("保存成功",
                    okPair = "确定" to {
                        // The callback argument is checked with isShowing before dismiss, so a
                        // dialog that is already closed is not dismissed again.
                        if (it.isShowing) it.dismiss()
                    },
                    cancelPair = "退出" to {
                        if (it.isShowing) it.dismiss()
                        // The dialog is dismissed before finish, so it is not left attached to a
                        // closing activity.
                        activity.finish()
                    })
        } else {
            alert.toSuccess("保存成功")
        }
    }
}
