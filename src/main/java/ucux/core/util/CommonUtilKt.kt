package ucux.core.util

import android.Manifest
import android.content.Context
import android.os.Build
import android.support.annotation.RequiresPermission

import halo.common.android.util.getUUID
import com.fenrovio.android.util.isAppForeground as isApkForeground

/**
 *
 * @return String
 */
fun getOsVersionCode(): String = Build.VERSION.RELEASE

/**
 *
 * @return String
 */
fun getMobileName(): String = Build.PRODUCT

/**
 * Get device UUID
 *
 * @receiver Context
 * @return String
 */
@RequiresPermission(Manifest.permission.READ_PHONE_STATE)
fun Context.uuid() = getUUID(this)

/**
 * Check if app in foreground
 *
 * @receiver Context
 * @return Boolean
 */
fun Context.isAppForeground(): Boolean = isApkForeground(this)
