/*
 * Gathers the app's permission requests in one place. Each helper builds a PermissionRequest from
 * permission names through create, attaches the caller's listener and often a SettingRender
 * dialog, then starts it from a Fragment or FragmentActivity. The run extensions pair a request
 * with a caller from HaloPermission.newFragmentCaller and the shared CorePerm.checker, so every
 * request started through run uses that one checker. Below Jelly Bean, the storage, camera and
 * audio helpers skip the request and call the listener at once with a fixed list. The contacts and
 * SMS helpers call request with the host directly instead of run.
 */
package ucux.core.app.permission

import android.Manifest
import android.Manifest.permission_group.STORAGE
import android.annotation.TargetApi
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import halo.android.permission.HaloPermission
import halo.android.permission.checker.PermissionChecker
import halo.android.permission.request.GrandAction
import halo.android.permission.request.PermissionListener
import halo.android.permission.request.PermissionRequest
import halo.android.permission.setting.SettingRender
import halo.android.pig.app.PigPermission
import kotlin.jvm.JvmStatic

/**
 * Starts the request for an activity host and passes the single checker held by CorePerm, so every
 * run call shares it.
 */
fun PermissionRequest.run(activity: FragmentActivity) {
    this.request(HaloPermission.newFragmentCaller(activity), CorePerm.checker)
}

/**
 * Fragment-host form of the activity run above, using the same shared checker.
 */
fun PermissionRequest.run(fragment: Fragment) {
    this.request(HaloPermission.newFragmentCaller(fragment), CorePerm.checker)
}

object CorePerm {

    /**
     * Created once, when the object is first used, and reused by both run extensions. It is not
     * passed on the paths that call request(host) directly.
     */
    val checker: PermissionChecker = HaloPermission.newStandardChecker()

    @JvmStatic
    fun isPermissionGranted(ctx: Context, permission: String): Boolean {
        // Delegates to PigPermission and starts no request here.
        return PigPermission.isPermissionGranted(ctx, permission)
    }

    @JvmStatic
    fun create(vararg permissions: String): PermissionRequest {
        // Permissions keep the order given. An empty vararg yields a request with an empty array.
        return PermissionRequest(permissions)
    }

    @JvmStatic
    fun request(fragment: Fragment, listener: PermissionListener, vararg permissions: String) {
        // No SettingRender is set here, unlike the named helpers below.
        create(*permissions)
                .setListener(listener)
                .run(fragment)
    }

    @JvmStatic
    fun request(activity: FragmentActivity, listener: PermissionListener, vararg permissions: String) {
        create(*permissions)
                .setListener(listener)
                .run(activity)
    }

    /**
     * 创建针对功能的权限请求
     * @param listener 权限授予监听，注意该监听的功能是用来
     *        响应权限授予的，包括同意后或者被系统授予。
     */
    @JvmStatic
    fun createPermissionRequestForFunc(alert: String, listener: PermissionListener, vararg permissions: String): PermissionRequest {
        // The alert text becomes the message of the dialog shown when the render is invoked. The
        // confirm, ignore and cancel paths each hand the same process to their own listener class.
        return create(*permissions)
                .setListener(listener)
                .setSettingRender(object : SettingRender {
                    override fun show(ctx: Context, permission: MutableList<String>, process: SettingRender.Process) {
                        AlertDialog.Builder(ctx)
                                .setMessage(alert)
                                .setPositiveButton("确定", FuncPermissionConfirmListener(process))
                                .setNegativeButton("忽略", FuncPermissionIgnoreListener(process))
                                .setOnCancelListener(FuncPermissionCancelListener(process))
                                .create().show()
                    }
                })
    }

    private fun createWriteExternalStorageRequest(listener: PermissionListener): PermissionRequest {
        // Only WRITE_EXTERNAL_STORAGE is requested, with no version check, unlike the read-storage
        // helpers.
        return create(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setListener(listener)
                .setSettingRender(WriteExternalStorageSettingRender())
    }

    @JvmStatic
    fun requestWriteExternalStorage(fragment: Fragment, listener: PermissionListener) {
        createWriteExternalStorageRequest(listener).run(fragment)
    }

    @JvmStatic
    fun requestWriteExternalStorage(activity: FragmentActivity, listener: PermissionListener) {
        createWriteExternalStorageRequest(listener).run(activity)
    }

    /**
     * Callers below reach this only on Jelly Bean or later.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun createExternalStorageRequest(listener: PermissionListener): PermissionRequest {
        return create(Manifest.permission.READ_EXTERNAL_STORAGE)
                .setListener(listener)
                .setSettingRender(ExternalStorageSettingRender())
    }

    /**
     * 检测存储卡权限
     */
    @JvmStatic
    fun requestExternalStorage(fragment: Fragment, listener: PermissionListener) {
        // Below Jelly Bean no request or dialog happens; for example, on API 15 onPermissionGrand
        // receives [STORAGE] at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            listener.onPermissionGrand(listOf(STORAGE))
        } else {
            createExternalStorageRequest(listener).run(fragment)
        }
    }

    /**
     * 检测存储卡权限
     */
    @JvmStatic
    fun requestExternalStorage(fragmentActivity: FragmentActivity, listener: PermissionListener) {
        // Same version split as the fragment overload.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            listener.onPermissionGrand(listOf(STORAGE))
        } else {
            createExternalStorageRequest(listener).run(fragmentActivity)
        }
    }

    private fun createCameraRequest(listener: PermissionListener, vararg extraPermission: String): PermissionRequest {
        // CAMERA always comes first, followed by any extras; for example, extras [RECORD_AUDIO]
        // give [CAMERA, RECORD_AUDIO].
        return create(Manifest.permission.CAMERA, *extraPermission)
                .setListener(listener)
                .setSettingRender(object : SettingRender {
                    override fun show(ctx: Context, permission: MutableList<String>, process: SettingRender.Process) {
                        // Confirm calls process.onNext(true), while both ignore and dismissing the
                        // dialog call process.onCancel(), so back-press and ignore behave alike.
                        AlertDialog.Builder(ctx)
                                .setMessage("无法进行拍照，请确认是否允许使用照相机权限")
                                .setPositiveButton("确定") { _, _ -> process.onNext(true) }
                                .setNegativeButton("忽略") { _, _ -> process.onCancel() }
                                .setOnCancelListener { process.onCancel() }
                                .create().show()
                    }
                })
    }

    /**
     * 检测相机权限
     */
    @JvmStatic
    fun requestCamera(fragment: Fragment, listener: PermissionListener, vararg extraPermission: String) {
        // Below Jelly Bean the listener is called at once with [READ_EXTERNAL_STORAGE] as the
        // list, and CAMERA and the extras are not included.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            listener.onPermissionGrand(listOf(Manifest.permission.READ_EXTERNAL_STORAGE))
        } else {
            createCameraRequest(listener, *extraPermission).run(fragment)
        }
    }

    /**
     * 检测相机权限
     */
    @JvmStatic
    fun requestCamera(fragmentActivity: FragmentActivity, listener: PermissionListener, vararg extraPermission: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            listener.onPermissionGrand(listOf(Manifest.permission.READ_EXTERNAL_STORAGE))
        } else {
            createCameraRequest(listener, *extraPermission).run(fragmentActivity)
        }
    }

    private fun createAudioRequest(listener: PermissionListener, vararg extraPermission: String): PermissionRequest {
        // RECORD_AUDIO leads and the extras follow, with the same dialog flow as the camera
        // render.
        return create(Manifest.permission.RECORD_AUDIO, *extraPermission)
                .setListener(listener)
                .setSettingRender(object : SettingRender {
                    override fun show(ctx: Context, permission: MutableList<String>, process: SettingRender.Process) {
                        AlertDialog.Builder(ctx)
                                .setMessage("请确认是否允许使用录音权限")
                                .setPositiveButton("确定") { _, _ -> process.onNext(true) }
                                .setNegativeButton("忽略") { _, _ -> process.onCancel() }
                                .setOnCancelListener { process.onCancel() }
                                .create().show()
                    }
                })
    }

    @JvmStatic
    fun requestAudio(fragment: Fragment, listener: PermissionListener, vararg extraPermission: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // Here the reported list puts the extras first, then RECORD_AUDIO; for example, extras
            // [CAMERA] give [CAMERA, RECORD_AUDIO].
            listener.onPermissionGrand(listOf(*extraPermission, Manifest.permission.RECORD_AUDIO))
        } else {
            createAudioRequest(listener, *extraPermission).run(fragment)
        }
    }

    @JvmStatic
    fun requestAudio(fragmentActivity: FragmentActivity, listener: PermissionListener, vararg extraPermission: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            listener.onPermissionGrand(listOf(*extraPermission, Manifest.permission.RECORD_AUDIO))
        } else {
            createAudioRequest(listener, *extraPermission).run(fragmentActivity)
        }
    }

    /**
     * 申请读取联系人信息权限
     */
    @JvmStatic
    fun requestReadContacts(fragmentActivity: FragmentActivity, listener: PermissionListener, vararg extraPermission: String) {
        // Uses the generic func dialog and calls request(host) directly rather than the run
        // extension, so CorePerm.checker is not passed on this path.
        createPermissionRequestForFunc("无法读取联系人信息", listener, Manifest.permission.READ_CONTACTS, *extraPermission).request(fragmentActivity)
    }

    @JvmStatic
    fun requestReadContacts(fragment: Fragment, listener: PermissionListener, vararg extraPermission: String) {
        createPermissionRequestForFunc("无法读取联系人信息", listener, Manifest.permission.READ_CONTACTS, *extraPermission).request(fragment)
    }

    @JvmStatic
    fun registerSmsContentObserverWithPermRequest(fragmentActivity: FragmentActivity, observer: ContentObserver) {
        create(Manifest.permission.READ_SMS).setGrandAction(object : GrandAction {
            override fun onPermissionGrand(permissions: List<String>) {
                fragmentActivity.contentResolver.registerContentObserver(Uri.parse("content://sms/"), true, observer)
            }
        }).request(fragmentActivity)
    }

    @JvmStatic
    fun registerSmsContentObserverWithPermRequest(fragment: Fragment, observer: ContentObserver) {
        create(Manifest.permission.READ_SMS).setGrandAction(object : GrandAction {
            override fun onPermissionGrand(permissions: List<String>) {
                // requireContext is resolved when the grant arrives, not at call time, so it
                // throws if the fragment is detached by then.
                fragment.requireContext().contentResolver.registerContentObserver(Uri.parse("content://sms/"), true, observer)
            }
        }).request(fragment)
    }
}
