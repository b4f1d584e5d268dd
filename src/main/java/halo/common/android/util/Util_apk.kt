/*
 * Reads the running app's own version name and version code from the package manager, falling back
 * to an empty string or 0 when the package cannot be found. It also hands an APK file on disk to
 * the system installer, choosing a FileProvider content uri or a plain file uri depending on the
 * platform level.
 */
package halo.common.android.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import java.io.File

/**
 * 当前应用的版本名称；获取失败时返回""。
 */
fun Context.getVersionName(): String {
    return try {
        // versionName can be null, so orEmpty keeps the promised non-null result.
        packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        ""
    }
}

/**
 * 当前应用的版本号；获取失败时返回0。
 */
fun Context.getVersionCode(): Int {
    return try {
        packageManager.getPackageInfo(packageName, 0).versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        0
    }
}

/**
 * 安装apk文件。Android N及以上通过应用的FileProvider（authority为"包名.PigFileProvider"）提供文件uri。
 */
fun Context.installApp(filePath: String) {
    val file = File(filePath)
    val intent = Intent(Intent.ACTION_VIEW)
    // From N on, a plain file uri handed to another app is refused, so a content uri with a read
    // grant is used instead. The authority built here must match a provider declared in the
    // manifest, or getUriForFile throws.
    val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        FileProvider.getUriForFile(this, "$packageName.PigFileProvider", file)
    } else {
        Uri.fromFile(file)
    }
    intent.setDataAndType(uri, "application/vnd.android.package-archive")
    // NEW_TASK lets this run from a non-Activity context such as the application context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}
