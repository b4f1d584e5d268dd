/*
 * The host of a permission request: it supplies the Context used for checks, asks for runtime
 * permissions, and starts an activity with a callback on return.
 */
package halo.android.permission.caller

import android.content.Context
import android.content.Intent

/**
 * 发起权限请求的宿主（activity或fragment）
 */
interface PermissionCaller {

    fun getContext(): Context

    /**
     * 请求权限，结果回调被拒绝的权限（全部授予时为空）
     */
    fun requestPermissions(permissions: Array<String>, callback: (denied: List<String>) -> Unit)

    /**
     * 启动界面（如系统设置界面），返回时回调
     */
    fun startActivityForCallback(intent: Intent, callback: () -> Unit)
}
