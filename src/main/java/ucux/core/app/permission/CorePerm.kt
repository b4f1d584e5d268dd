package ucux.core.app.permission

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

import halo.android.permission.HaloPermission
import halo.android.permission.request.PermissionRequest

/**
 * Uses the shared CorePerm checker, so activity and fragment requests are checked the same way.
 */
fun PermissionRequest.run(activity: FragmentActivity) {
    this.request(HaloPermission.newFragmentCaller(activity), CorePerm.checker)
}

fun PermissionRequest.run(fragment: Fragment) {
    this.request(HaloPermission.newFragmentCaller(fragment), CorePerm.checker)
}
