/*
 * Holds one shared PermissionChecker for permission checks and builds permission requests from
 * fragments or activities. Each requestForGrand call creates a fresh PermissionRequest, attaches
 * the GrandAction callback and issues it through the given host.
 */
package halo.android.pig.app

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

import halo.android.permission.HaloPermission
import halo.android.permission.checker.PermissionChecker
import halo.android.permission.request.GrandAction
import halo.android.permission.request.PermissionRequest

object PigPermission {

    /**
     * Created once when the object is first used and shared by every caller of
     * isPermissionGranted.
     */
    val checker: PermissionChecker = HaloPermission.newStandardChecker()

    @JvmStatic
    fun isPermissionGranted(ctx: Context, permission: String): Boolean {
        return checker.isPermissionGranted(ctx, permission)
    }

    @JvmStatic
    fun requestForGrand(fragment: Fragment, onGrand: GrandAction, vararg permissions: String) {
        // A new request per call, so callbacks from separate calls are not shared.
        PermissionRequest(permissions).setGrandAction(onGrand).request(fragment)
    }

    @JvmStatic
    fun requestForGrand(fragmentActivity: FragmentActivity, onGrand: GrandAction, vararg permissions: String) {
        PermissionRequest(permissions).setGrandAction(onGrand).request(fragmentActivity)
    }
}
