/*
 * Opens the album picker once external-storage permission is granted, from either an activity or a
 * fragment, and passes the picked image Uri to the constructor callback. Both entry points share
 * one album helper, which is created lazily on first use. If permission is denied, nothing happens
 * and the callback is never called.
 */
package ucux.core.content.process

import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import halo.android.permission.request.PermissionListener
import halo.android.pig.content.media.PigAlbum
import ucux.core.app.permission.CorePerm

class ImageAlbumProcess(private val callBack: ((Uri) -> Unit)) {
    private val helper: PigAlbum.Helper by lazy { PigAlbum.Helper() }

    operator fun invoke(activity: FragmentActivity, requestCode: Int) {
        CorePerm.requestExternalStorage(activity, object : PermissionListener {
            override fun onPermissionGrand(permissions: MutableList<String>) {
                helper.invoke(activity, requestCode, callBack = callBack)
            }

            override fun onPermissionDenied(permissions: MutableList<String>) = Unit
        })
    }

    operator fun invoke(fragment: Fragment, requestCode: Int) {
        CorePerm.requestExternalStorage(fragment, object : PermissionListener {
            override fun onPermissionGrand(permissions: MutableList<String>) {
                helper.invoke(fragment, requestCode, callBack = callBack)
            }

            override fun onPermissionDenied(permissions: MutableList<String>) = Unit
        })
    }

    /**
     * 在activity的 @method onActivityResult 函数里回调
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The host must forward its onActivityResult here, or the helper never receives the pick
        // result.
        helper.onActivityResult(requestCode, resultCode, data)
    }
}
