/*
 * Builds an Intent for this app's notification settings, with the screen chosen by API level.
 */
package halo.android.provider

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

object PigSettings {

    /**
     * 本应用通知设置界面的Intent（Android O以下为应用详情界面）
     */
    @JvmStatic
    fun createNotificationSettingIntent(ctx: Context): Intent {
        // From Android O there is a per-app notification screen, selected by the package extra.
        // Below that, the app details screen is selected by a package: URI built from the caller's
        // package name.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, ctx.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", ctx.packageName, null))
        }
    }
}
