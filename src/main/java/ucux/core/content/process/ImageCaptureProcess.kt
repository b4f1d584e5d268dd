/*
 * Takes a photo with the camera once camera permission is granted, then passes the saved JPEG from
 * the image cache directory to the constructor callback. The first invoke builds the photograph
 * helper from whichever activity or fragment it is given, and the helper is kept after that. The
 * host must forward onActivityResult, which is ignored until a helper exists.
 */
package ucux.core.content.process

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import halo.android.permission.request.PermissionListener
import halo.android.pig.content.PigStorage
import halo.android.pig.content.media.PigPhotograph
import java.io.File
import ucux.core.app.permission.CorePerm

class ImageCaptureProcess(
        private val callBack: ((File) -> Unit)
) {

    private lateinit var mHelper: PigPhotograph.Helper

    private fun checkHelperValidation(activity: FragmentActivity) {
        // Only the first host builds the helper; a later call with a different activity or
        // fragment still uses that first one.
        if (!this::mHelper.isInitialized)
            createHelper(PigPhotograph.Helper.Builder(activity))
    }

    private fun checkHelperValidation(fragment: Fragment) {
        if (!this::mHelper.isInitialized)
            createHelper(PigPhotograph.Helper.Builder(fragment))
    }

    private fun createHelper(builder: PigPhotograph.Helper.Builder) {
        mHelper = builder
                .setStorageDirectory(PigStorage.getImageCacheDirectory())
                .setSuffix(".jpg")
                .setCallback { path ->
                    val file = File(path)
                    // If no file exists at the reported path, this throws instead of calling back.
                    if (!file.exists()) throw RuntimeException("文件不存在")
                    callBack.invoke(file)
                }
                .build()
    }

    operator fun invoke(activity: FragmentActivity, requestCode: Int) {
        checkHelperValidation(activity)
        CorePerm.requestCamera(activity, object : PermissionListener {
            @SuppressLint("MissingPermission")
            override fun onPermissionGrand(permissions: MutableList<String>) {
                mHelper.dispatchTakePictureIntent(requestCode)
            }

            // A denial is ignored, so the callback never runs.
            override fun onPermissionDenied(permissions: MutableList<String>) = Unit
        })
    }

    operator fun invoke(fragment: Fragment, requestCode: Int) {
        checkHelperValidation(fragment)
        CorePerm.requestCamera(fragment, object : PermissionListener {
            @SuppressLint("MissingPermission")
            override fun onPermissionGrand(permissions: MutableList<String>) {
                mHelper.dispatchTakePictureIntent(requestCode)
            }

            override fun onPermissionDenied(permissions: MutableList<String>) = Unit
        })
    }

    /**
     * Needs an earlier invoke to have built the helper; otherwise reading the uninitialized
     * lateinit property throws UninitializedPropertyAccessException.
     */
    @SuppressLint("MissingPermission")
    fun invokeDirectly(requestCode: Int) {
        // 不进行权限处理
        mHelper.dispatchTakePictureIntent(requestCode)
    }

    /**
     * 在activity的 @method onActivityResult 函数里回调
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (this::mHelper.isInitialized) mHelper.onActivityResult(requestCode, resultCode, data)
    }

}
