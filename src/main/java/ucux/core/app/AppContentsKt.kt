/*
 * Exposes app-wide helpers backed by CoreApp's instance. Screen size and primary color are read
 * once, lazily, on first access, so the application must already be created and the cached values
 * never change afterward. The file also adds debug logging and a tolerant color parser.
 */
@file:JvmName("AppContentsKt")

package ucux.core.app

import android.graphics.Color
import android.support.annotation.ColorInt
import android.util.Log

import ucux.core.R

internal val screenWidth by lazy {
    CoreApp.instance().resources.displayMetrics.widthPixels
}
internal val screenHeight by lazy {
    CoreApp.instance().resources.displayMetrics.heightPixels
}

internal val colorPrimary by lazy {
    CoreApp.instance().resources.getColor(R.color.colorPrimary)
}

val isAppForeground: Boolean
    get() = CoreApp.instance().isAppForeground

inline fun logD(msg: String) {
    Log.d("DEBUG", msg)
}

inline fun logD(tag: String, msg: String) {
    Log.d(tag, msg)
}

@ColorInt
fun String?.toColorInt(@ColorInt def: Int): Int {
    try {
        return when {
            this == null || length == 0 -> def
            startsWith("#") -> Color.parseColor(this)
            else -> Color.parseColor("#" + this)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return def
}

@JvmName("screenWidthPixels")
fun getScreenWidth(): Int = screenWidth

@JvmName("screenHeightPixels")
fun getScreenHeight(): Int = screenHeight
