/*
 * Shows a download-failed alert that includes the error text; confirming it finishes the activity.
 */
package ucux.app.activitys

import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.frame.util.AppUtil

class ShowVideoDownloadErrorAlert(
        private val activity: ShowVideoActivity,
        private val error: String
) : () -> Unit {

    override fun invoke() {
        AppUtil.showAlertMsg(activity, "下载失败:" + error, "确定", SweetAlertDialog.OnSweetClickListener { activity.finish() })
    }
}
