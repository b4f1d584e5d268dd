/*
 * Shared helper for permission checks, used by StandardChecker.
 */
package halo.android.permission.common

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.content.ContextCompat

object Util {

    /**
     * 权限是否已授予；Android M以下安装时即授予，视为已授予。
     */
    @JvmStatic
    fun isPermissionGranted(ctx: Context, permission: String): Boolean {
        // Example: on API 22 any permission, even one the app never declared, returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
        return ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED
    }
}
