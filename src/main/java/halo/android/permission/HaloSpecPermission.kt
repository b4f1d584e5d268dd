/*
 * Requests the right to install packages from unknown sources, which is granted on a system
 * settings page rather than through a dialog. Both public overloads wrap their host in a fragment
 * caller. The private method answers at once when the right is already held, and otherwise opens
 * the settings page and checks again when the user returns.
 */
package halo.android.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import halo.android.permission.caller.PermissionCaller
import halo.android.permission.spec.SpecialListener

/**
 * 特殊权限（需在系统设置界面授予）的请求
 */
object HaloSpecPermission {

    /**
     * 安装未知来源应用的权限（Android O起需要）。未授予时打开系统的对应设置界面，返回后再检查。
     */
    @JvmStatic
    fun requestAppUnknownSource(activity: FragmentActivity, listener: SpecialListener) {
        requestAppUnknownSource(HaloPermission.newFragmentCaller(activity), listener)
    }

    @JvmStatic
    fun requestAppUnknownSource(fragment: Fragment, listener: SpecialListener) {
        requestAppUnknownSource(HaloPermission.newFragmentCaller(fragment), listener)
    }

    private fun requestAppUnknownSource(caller: PermissionCaller, listener: SpecialListener) {
        val ctx = caller.getContext()
        if (canInstallUnknownSource(ctx)) {
            listener.onSpecialGrand()
            return
        }
        // The package: uri opens the settings page for this app.
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + ctx.packageName))
        caller.startActivityForCallback(intent) {
            // The settings page's result code is ignored; only this recheck decides between grant
            // and deny.
            if (canInstallUnknownSource(ctx)) listener.onSpecialGrand() else listener.onSpecialDeny()
        }
    }

    private fun canInstallUnknownSource(ctx: Context): Boolean {
        // Before Android O no check is made, and the right always counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
        return ctx.packageManager.canRequestPackageInstalls()
    }
}
