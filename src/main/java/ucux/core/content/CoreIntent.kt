/*
 * Opens the system file chooser for a MIME type, but only after CorePerm grants external storage
 * permission. The picked file comes back through onActivityResult under the caller's request code.
 * The Activity and Fragment overloads match, except that only the Activity one logs a denial.
 */
package ucux.core.content

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.util.Log
import halo.android.permission.request.PermissionListener
import halo.common.android.util.intentForGetContent
import ucux.core.app.permission.CorePerm

object CoreIntent {

    @JvmStatic
    fun startChooseFile(activity: FragmentActivity, requestCode: Int, mimeType: String = "*/*") {
        CorePerm.requestExternalStorage(activity, object : PermissionListener {
            override fun onPermissionGrand(permissions: List<String>) {
                val intent = intentForGetContent(mimeType)
                activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), requestCode)
            }

            override fun onPermissionDenied(permissions: List<String>) {
                Log.d("startChooseFile", "onPermissionDenied")
            }
        })
    }

    @JvmStatic
    fun startChooseFile(fragment: Fragment, requestCode: Int, mimeType: String = "*/*") {
        CorePerm.requestExternalStorage(fragment, object : PermissionListener {
            override fun onPermissionGrand(permissions: List<String>) {
                val intent = intentForGetContent(mimeType)
                // Starting from the fragment sends the result to the fragment's onActivityResult,
                // not the host activity's.
                fragment.startActivityForResult(Intent.createChooser(intent, "选择文件"), requestCode)
            }

            override fun onPermissionDenied(permissions: List<String>) {

            }
        })
    }
}
