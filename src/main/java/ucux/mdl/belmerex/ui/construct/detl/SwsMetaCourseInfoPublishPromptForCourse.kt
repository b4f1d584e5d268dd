/*
 * Invoked as a function, it asks through buildAlert whether to publish the micro-course to the
 * cloud space before adding it to a course. The second button has no action, and autoDismiss
 * closes the dialog when it is pressed.
 */
package ucux.mdl.belmerex.ui.construct.detl

import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.core.mgr.buildAlert

internal class SwsMetaCourseInfoPublishPromptForCourse(val activity: SwsMetaCourseInfoActivity) : () -> Unit {
    override fun invoke() {
        // Publishing to the cloud space is needed first; choosing it closes this dialog and opens
        // the publish prompt in mode 2.
        buildAlert(activity,
                "微课需发布到云空间后才可以发布到课程，是否现在发布？", "添加到课程",
                "立即发布" to { dialog: SweetAlertDialog ->
                    if (dialog.isShowing) dialog.dismiss()
                    activity.showPublishAlert(2)
                }, "我再想想" to null, autoDismiss = true)
    }

}
