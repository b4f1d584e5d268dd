/*
 * Click action for an update SweetAlertDialog that opens the APK download screen from topActivity.
 */
package ucux.app

import android.app.Activity

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.frame.util.DialogUtil

internal class UpdateAlertDownloadAction(private val topActivity: Activity)
    : (SweetAlertDialog) -> Unit {

    /**
     * Hides the dialog before launching download; any failure is printed, not rethrown.
     */
    override fun invoke(it: SweetAlertDialog) {
        try {
            // Hiding first means the dialog is gone even when building or starting the intent then
            // throws.
            DialogUtil.hideDialog(it)
            val intent = AppActivityLauncher.newDownloadApkIntent(topActivity, true)
            AppActivityLauncher.startIntent(topActivity, intent)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
