/*
 * Implements PermissionCaller by handing each request to the HaloPermissionFragment found in, or
 * added to, fm. That fragment later invokes the given callback with the result.
 */
package halo.android.permission.caller

import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentManager

/**
 * 通过[HaloPermissionFragment]发起请求的宿主
 */
internal class FragmentPermissionCaller(
    private val ctx: Context,
    private val fm: FragmentManager
) : PermissionCaller {

    override fun getContext(): Context = ctx

    override fun requestPermissions(permissions: Array<String>, callback: (denied: List<String>) -> Unit) {
        // obtain runs on every call, so the same fragment is reused as long as it stays in fm.
        HaloPermissionFragment.obtain(fm).requestPermissionsForResult(permissions, callback)
    }

    override fun startActivityForCallback(intent: Intent, callback: () -> Unit) {
        HaloPermissionFragment.obtain(fm).startActivityForCallback(intent, callback)
    }
}
