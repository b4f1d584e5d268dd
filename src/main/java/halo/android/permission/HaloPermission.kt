/*
 * Creates the default checker and the fragment-backed caller that PermissionRequest and
 * HaloSpecPermission use. Every caller made here places a HaloPermissionFragment into a fragment
 * manager.
 */
package halo.android.permission

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import halo.android.permission.caller.FragmentPermissionCaller
import halo.android.permission.caller.PermissionCaller
import halo.android.permission.checker.PermissionChecker
import halo.android.permission.checker.StandardChecker

object HaloPermission {

    /**
     * 通过系统的checkSelfPermission检查权限的checker
     */
    @JvmStatic
    fun newStandardChecker(): PermissionChecker = StandardChecker()

    /**
     * The activity overload uses the supportFragmentManager. The fragment overload uses the
     * childFragmentManager and requireContext, which throws when the fragment is not attached.
     */
    @JvmStatic
    fun newFragmentCaller(activity: FragmentActivity): PermissionCaller =
        FragmentPermissionCaller(activity, activity.supportFragmentManager)

    /**
     * fragment必须已attach
     */
    @JvmStatic
    fun newFragmentCaller(fragment: Fragment): PermissionCaller =
        FragmentPermissionCaller(fragment.requireContext(), fragment.childFragmentManager)
}
