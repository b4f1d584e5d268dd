/*
 * Starts the system image picker and hands the picked image's Uri to a callback. Helper stores the
 * request code and callback on invoke. The host must forward its onActivityResult so Helper can
 * match the code and deliver the Uri.
 */
package halo.android.pig.content.media

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.app.Fragment

import kotlin.jvm.JvmStatic

@Suppress("unused")
object PigAlbum {

    /**
     * 获取选择图片Intent
     * 需要处理相应的 requestCode
     */
    @JvmStatic
    fun intentForImagePick(): Intent {
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        return intent
    }

    class Helper {

        private var mCallBack: ((Uri) -> Unit)? = null
        /**
         * Starts at 0, and each invoke overwrites it and the callback, so one Helper tracks one
         * pick at a time.
         */
        private var mRequestCode: Int = 0

        fun invoke(fragment: Fragment, requestCode: Int, callBack: (Uri) -> Unit) {
            mRequestCode = requestCode
            mCallBack = callBack
            fragment.startActivityForResult(intentForImagePick(), requestCode)
        }

        fun invoke(activity: Activity, requestCode: Int, callBack: (Uri) -> Unit) {
            mRequestCode = requestCode
            mCallBack = callBack
            activity.startActivityForResult(intentForImagePick(), requestCode)
        }

        /**
         * 仅在成功取得图片 Uri 时回调并重置状态
         */
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (mRequestCode != requestCode) return
            if (resultCode == Activity.RESULT_OK && data != null) {
                val uri = data.data
                if (uri != null) {
                    mCallBack?.invoke(uri)
                    mCallBack = null
                    mRequestCode = -1
                }
            }
        }

    }

}
