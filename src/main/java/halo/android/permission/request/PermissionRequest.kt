/*
 * Drives one permission request through up to three checks: before asking, after the system
 * dialog, and after returning from the app's settings page. Each check filters the requested list
 * through the PermissionChecker, so the checker decides the outcome, not the dialog's grant
 * results. Set the listener, grant action and render before calling request, because the callbacks
 * read those fields only when they fire.
 */
package halo.android.permission.request

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import halo.android.permission.HaloPermission
import halo.android.permission.caller.PermissionCaller
import halo.android.permission.checker.PermissionChecker
import halo.android.permission.setting.SettingRender
import halo.common.android.permission.setting.SettingIntent

/**
 * 一次权限请求：已全部授予时直接回调授予；否则向用户请求，仍被拒绝时如设置了[SettingRender]则引导用户去设置界面，
 * 从设置界面返回后再检查一次。
 */
class PermissionRequest(permissions: Array<out String>) {

    /**
     * Duplicates are kept, and they are checked, requested and reported as often as they appear.
     */
    private val mPermissions: List<String> = permissions.toList()
    private var mListener: PermissionListener? = null
    private var mGrandAction: GrandAction? = null
    private var mSettingRender: SettingRender? = null

    fun setListener(listener: PermissionListener?): PermissionRequest {
        mListener = listener
        return this
    }

    /**
     * 只关心授予的情况
     */
    fun setGrandAction(action: GrandAction?): PermissionRequest {
        mGrandAction = action
        return this
    }

    fun setSettingRender(render: SettingRender?): PermissionRequest {
        mSettingRender = render
        return this
    }

    fun request(activity: FragmentActivity) {
        request(HaloPermission.newFragmentCaller(activity), HaloPermission.newStandardChecker())
    }

    fun request(fragment: Fragment) {
        request(HaloPermission.newFragmentCaller(fragment), HaloPermission.newStandardChecker())
    }

    fun request(caller: PermissionCaller, checker: PermissionChecker) {
        val denied = deniedPermissions(caller, checker)
        if (denied.isEmpty()) {
            notifyGrand()
            return
        }
        // Only permissions not yet granted are requested, so an empty array never reaches the
        // caller.
        caller.requestPermissions(denied.toTypedArray()) {
            // 以checker的结果为准
            val stillDenied = deniedPermissions(caller, checker)
            if (stillDenied.isEmpty()) {
                notifyGrand()
            } else {
                onDeniedAfterRequest(caller, checker, stillDenied)
            }
        }
    }

    private fun onDeniedAfterRequest(caller: PermissionCaller, checker: PermissionChecker, denied: List<String>) {
        val render = mSettingRender
        if (render == null) {
            notifyDenied(denied)
            return
        }
        // The render gets its own copy of the denied list, so changes it makes do not alter what
        // the listener is told.
        render.show(caller.getContext(), ArrayList(denied), object : SettingRender.Process {
            override fun onNext(gotoSetting: Boolean) {
                if (!gotoSetting) {
                    notifyDenied(denied)
                    return
                }
                // On return from settings the result code is ignored. The whole list is checked
                // again, and the render is not shown a second time.
                caller.startActivityForCallback(SettingIntent.obtainSettingIntent(caller.getContext())) {
                    val stillDenied = deniedPermissions(caller, checker)
                    if (stillDenied.isEmpty()) notifyGrand() else notifyDenied(stillDenied)
                }
            }

            override fun onCancel() {
                notifyDenied(denied)
            }
        })
    }

    private fun deniedPermissions(caller: PermissionCaller, checker: PermissionChecker): List<String> {
        val ctx = caller.getContext()
        return mPermissions.filter { !checker.isPermissionGranted(ctx, it) }
    }

    private fun notifyGrand() {
        // The grant action runs before the listener. Both receive the full requested list, not
        // only the permissions that were newly granted.
        mGrandAction?.onPermissionGrand(mPermissions)
        mListener?.onPermissionGrand(mPermissions)
    }

    private fun notifyDenied(denied: List<String>) {
        // Denials only reach mListener, so a request with nothing but a GrandAction hears nothing
        // when it is denied.
        mListener?.onPermissionDenied(denied)
    }
}
