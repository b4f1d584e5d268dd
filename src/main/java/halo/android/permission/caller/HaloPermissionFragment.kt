package halo.android.permission.caller

import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

/**
 * 无界面的fragment，用于接收权限请求结果及设置界面的返回。
 */
class HaloPermissionFragment : Fragment() {

    private var mPermissionCallback: ((List<String>) -> Unit)? = null
    private var mActivityCallback: (() -> Unit)? = null
    private var mPermissions: Array<String> = emptyArray()

    fun requestPermissionsForResult(permissions: Array<String>, callback: (denied: List<String>) -> Unit) {
        mPermissionCallback = callback
        mPermissions = permissions
        requestPermissions(permissions, REQUEST_CODE_PERMISSION)
    }

    fun startActivityForCallback(intent: Intent, callback: () -> Unit) {
        mActivityCallback = callback
        startActivityForResult(intent, REQUEST_CODE_ACTIVITY)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CODE_PERMISSION) return
        val callback = mPermissionCallback ?: return
        mPermissionCallback = null
        val denied = ArrayList<String>()
        // 被打断（结果为空）时视为请求的权限全部被拒绝
        if (permissions.isEmpty()) denied.addAll(mPermissions)
        for (i in permissions.indices) {
            if (i >= grantResults.size || grantResults[i] != PackageManager.PERMISSION_GRANTED)
                denied.add(permissions[i])
        }
        callback(denied)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CODE_ACTIVITY) return
        val callback = mActivityCallback ?: return
        mActivityCallback = null
        callback()
    }

    companion object {
        private const val TAG = "halo.android.permission.HaloPermissionFragment"
        private const val REQUEST_CODE_PERMISSION = 0x4a1
        private const val REQUEST_CODE_ACTIVITY = 0x4a2

        /**
         * 获取（不存在时添加）fm中的权限fragment
         */
        @JvmStatic
        fun obtain(fm: FragmentManager): HaloPermissionFragment {
            val exist = fm.findFragmentByTag(TAG) as? HaloPermissionFragment
            if (exist != null) return exist
            val fragment = HaloPermissionFragment()
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
            return fragment
        }
    }
}
