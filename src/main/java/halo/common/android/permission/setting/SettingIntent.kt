/*
 * Builds the Intent for this app's details page in system settings. The package: URI made from the
 * caller's package name selects which app's page opens.
 */
package halo.common.android.permission.setting

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object SettingIntent {

    /**
     * 本应用的系统设置（应用详情）界面的Intent，用户可在其中修改权限
     */
    @JvmStatic
    fun obtainSettingIntent(ctx: Context): Intent {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", ctx.packageName, null)
        return intent
    }
}
