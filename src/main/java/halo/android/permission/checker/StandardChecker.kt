/*
 * Default checker that delegates to Util.isPermissionGranted, so devices before Android M always
 * report granted.
 */
package halo.android.permission.checker

import android.content.Context
import halo.android.permission.common.Util

/**
 * 通过系统的checkSelfPermission检查权限
 */
internal class StandardChecker : PermissionChecker {

    override fun isPermissionGranted(ctx: Context, permission: String): Boolean =
        Util.isPermissionGranted(ctx, permission)
}
