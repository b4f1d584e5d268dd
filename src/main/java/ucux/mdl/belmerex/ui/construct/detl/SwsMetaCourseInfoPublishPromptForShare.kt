/*
 * A confirm dialog shown before sharing a micro-course that has not been published. It holds only
 * the activity, so each invocation builds a new dialog through buildAlert.
 */
package ucux.mdl.belmerex.ui.construct.detl

import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.core.mgr.buildAlert

internal class SwsMetaCourseInfoPublishPromptForShare(val activity: SwsMetaCourseInfoActivity) : () -> Unit {
    override fun invoke() {
        // Same prompt as adding to a course, but it opens the publish prompt in mode 1 for
        // sharing.
        buildAlert(activity,
                "微课需发布到云空间后才可以进行分享，是否现在发布？", "分享微课",
                "立即发布" to { dialog: SweetAlertDialog ->
                    if (dialog.isShowing) dialog.dismiss()
                    activity.showPublishAlert(1)
                }, "我再想想" to null, autoDismiss = true)
    }
}
