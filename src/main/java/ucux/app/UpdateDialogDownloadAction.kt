/*
 * The DialogFragment passed in is not used; topActivity is both the context for the intent and the
 * activity that starts it.
 */
package ucux.app

import android.app.Activity
import android.support.v4.app.DialogFragment

/**
 * Dialog action that opens the APK download screen with auto-download on.
 */
internal class UpdateDialogDownloadAction(private val topActivity: Activity)
    : (DialogFragment) -> Unit {

    override fun invoke(it: DialogFragment) {
        // Launch errors are printed and swallowed so the dialog callback never throws.
        try {
            val intent = AppActivityLauncher.newDownloadApkIntent(topActivity, true)
            AppActivityLauncher.startIntent(topActivity, intent)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
