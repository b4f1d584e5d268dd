/*
 * Starts installation of an APK file. It first asks HaloSpecPermission for the
 * install-from-unknown-sources permission. Only on grant does it launch the intent from
 * newInstallAppIntent, through either the Activity or the Fragment. On denial the optional
 * callback runs. With the default null callback, denial does nothing.
 */
package halo.android.pig.content

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import halo.android.permission.HaloSpecPermission
import halo.android.permission.spec.SpecialListener
import halo.android.pig.content.fileprovicer.PigFileProvider
import java.io.File

object PigIntent {

    @JvmStatic
    fun runInstallApp(activity: FragmentActivity, path: String, onPermissionDeny: (() -> Unit)? = null) {
        HaloSpecPermission.requestAppUnknownSource(activity, object : SpecialListener {
            override fun onSpecialDeny() {
                onPermissionDeny?.invoke()
            }

            override fun onSpecialGrand() {
                val installIntent: Intent = newInstallAppIntent(activity, path)
                activity.startActivity(installIntent)
            }
        })
    }

    @JvmStatic
    fun runInstallApp(fragment: Fragment, path: String, onPermissionDeny: (() -> Unit)? = null) {
        HaloSpecPermission.requestAppUnknownSource(fragment, object : SpecialListener {
            override fun onSpecialDeny() {
                onPermissionDeny?.invoke()
            }

            override fun onSpecialGrand() {
                // requireContext throws if the fragment has been detached by the time the grant
                // callback arrives.
                val installIntent: Intent = newInstallAppIntent(fragment.requireContext(), path)
                fragment.startActivity(installIntent)
            }
        })
    }

    @JvmStatic
    fun newInstallAppIntent(ctx: Context, path: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        // Exposes the file through PigFileProvider as a content URI, so the installer reads it
        // through the provider and not a raw file path.
        val apkUri: Uri = PigFileProvider.getUriForFile(File(path))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Lets the receiving installer read the provider URI, which it could not open otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The APK MIME type is what routes this VIEW intent to the package installer.
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        return intent
    }
}
