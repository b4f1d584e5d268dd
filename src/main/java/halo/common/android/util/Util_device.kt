/*
 * Extension helpers on Context, View and Dialog that query the Android system services for
 * connectivity, location, screen and device state, and that show or hide the soft keyboard. Most
 * helpers fetch a system service, read one value from it and return it. Some branch on
 * Build.VERSION.SDK_INT, so that older devices use the older platform call. Connectivity helpers
 * go through the application context. The plain functions at the end take the Context as an
 * argument and forward to the extension forms.
 */
package halo.common.android.util

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.PowerManager
import android.os.ResultReceiver
import android.provider.Settings
import android.support.annotation.RequiresPermission
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import com.fenrovio.Caveat
import halo.common.util.orDefault

import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException

import kotlin.jvm.JvmOverloads

/**
 * Returned by getNetworkType when there is no active network; the other two constants match the
 * platform values ConnectivityManager.TYPE_MOBILE and TYPE_WIFI.
 */
const val NETWORK_TYPE_NONE = -1

const val NETWORK_TYPE_MOBILE = 0

const val NETWORK_TYPE_WIFI = 1

@RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
fun Context.isNetworkConnected(): Boolean {
    val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)
            as ConnectivityManager
    val activeNetwork = cm.activeNetworkInfo
    return activeNetwork != null && activeNetwork.isConnected
}

@RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
fun Context.isWifiConnected(): Boolean {
    // Same check as isNetworkConnected(type) with the type fixed to Wi-Fi, so it reports a
    // connected Wi-Fi link even when it is not the active network.
    return isNetworkConnected(ConnectivityManager.TYPE_WIFI)
}

@RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
fun Context.isNetworkConnected(type: Int): Boolean {
    val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)
            as ConnectivityManager
    // Below API 21 the platform looks up a network by its type directly. From API 21 the code
    // scans every network instead.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        val activeNetwork = cm.getNetworkInfo(type)
        return activeNetwork != null && activeNetwork.isConnected
    }
    val allNetworks = cm.allNetworks
    if (allNetworks != null) {
        for (n in allNetworks) {
            // A network whose info is null is skipped, and the first connected network of the
            // wanted type returns true at once.
            val networkInfo: NetworkInfo = cm.getNetworkInfo(n) ?: continue
            val connected = networkInfo.type == type && networkInfo.isConnected
            if (connected) return connected
        }
    }
    return false
}

@RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
fun Context.getNetworkType(): Int {
    val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)
            as ConnectivityManager
    val activeNetwork = cm.activeNetworkInfo
    // activeNetwork?.type is null when there is no active network; it is passed with
    // NETWORK_TYPE_NONE to orDefault, and any other value is the platform type code, such as 1 for
    // Wi-Fi.
    return activeNetwork?.type orDefault NETWORK_TYPE_NONE
}

fun Context.isLocationServiceEnable(): Boolean {
    val locationManager: LocationManager =
        getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // getProviders(true) lists only enabled location providers, so the result is true when at
    // least one is enabled.
    val accessibleProviders = locationManager.getProviders(true)
    return accessibleProviders != null && accessibleProviders.isNotEmpty()
}

fun Context.isScreenOn(): Boolean {
    // Before API 20 the platform reports the screen state through isScreenOn; from API 20
    // isInteractive gives it.
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
        val pm = applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        pm.isScreenOn
    } else {
        val pm = applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        pm.isInteractive
    }
}

@Deprecated(message = "")
@Caveat(message = "此方法不是很有效，经常不管软键盘显示与否，都是返回的true")
fun Context.isSoftInputShow(target: View? = null): Boolean {
    // With no target it asks whether any view is active for input; with a target it asks about
    // that view only.
    return if (target == null) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.isActive
    } else {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.isActive(target)
    }
}

fun Context.toggleSoftInput() {
    //显示或者关闭系统键盘
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The first flag, 0, applies when showing; HIDE_NOT_ALWAYS applies when hiding.
    imm.toggleSoftInput(
        0, InputMethodManager.HIDE_NOT_ALWAYS
    )
}

/**
 * @param receiver 可为null
 */
@Caveat(
    message = "receiver可能造成内存泄漏，因为它是一个长生命周期对象，因此receiver最好是使用弱引用，即WeakReference。" +
            "原文：Caveat: ResultReceiver instance passed to this method can be a long-lived " +
            "object, because it may not be garbage-collected until all the corresponding " +
            "ResultReceiver objects transferred to different processes get garbage-collected. " +
            "Follow the general patterns to avoid memory leaks in Android. Consider to use " +
            "WeakReference so that application logic objects such as Activity and Context can be " +
            "garbage collected regardless of the lifetime of ResultReceiver."
)
/**
 * JvmOverloads gives Java callers a version with no argument, which passes a null receiver.
 */
@JvmOverloads
fun Context.hideSoftInput(receiver: ResultReceiver? = null) {  // 实参可传null
    // Only an Activity with a focused view can hide the keyboard here; any other Context, or no
    // focus, makes the call do nothing.
    if (this is Activity) {
        val view = this.currentFocus
        if (view != null) {
            val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            //强制隐藏键盘
            imm.hideSoftInputFromWindow(view.windowToken, 0, receiver)
        }
    }
}

fun View.hideSoftInput() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    //强制隐藏键盘
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun Context.showSoftInput(view: View) {
    // The view takes focus before showSoftInput, because the keyboard is shown for the focused
    // view.
    view.requestFocus()
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    //强制显示系统键盘
    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
}

/**
 * Returns the same dialog so the call can be chained, for example right after building it.
 */
fun Dialog.showSoftInputAlways(): Dialog {
    this.showSoftInputAlwaysImpl()
    return this
}

fun Dialog.showSoftInputAlwaysImpl() {
    this.window.setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
    )
}

fun Dialog.hideSoftInputAlwaysImpl() {
    this.window.setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
    )
}

/**
 * 获取用户设备的UUID，组成：
 * [TelephonyManager.getDeviceId],[Settings.Secure.ANDROID_ID],
 * [TelephonyManager.getSimSerialNumber],[TelephonyManager.getSubscriberId],[Build.SERIAL]
 */
@RequiresPermission(Manifest.permission.READ_PHONE_STATE)
@Throws(NoSuchAlgorithmException::class, UnsupportedEncodingException::class)
fun Context.getUUID(): String {
    val tm = applicationContext.getSystemService(Context.TELEPHONY_SERVICE)
            as TelephonyManager
    // The IDs are appended in a fixed order: device ID, ANDROID_ID, SIM serial, subscriber ID,
    // then Build.SERIAL. Any that are null or empty are skipped, so the result is an empty string
    // if all five are missing.
    val s = StringBuilder()

    val di = tm.deviceId
    if (!di.isNullOrEmpty()) {
        s.append(di)
    }
    val id = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
    if (!id.isNullOrEmpty()) {
        s.append(id)
    }
    val sn = tm.simSerialNumber
    if (!sn.isNullOrEmpty()) {
        s.append(sn)
    }
    val siD = tm.subscriberId
    if (!siD.isNullOrEmpty()) {
        s.append(siD)
    }
    val ser = Build.SERIAL
    if (!ser.isNullOrEmpty()) {
        s.append(ser)
    }
    return s.toString()
}

/**
 * 复制文本到剪贴板
 */
fun Context.copyToClipboard(content: String) {
    // API 11 and later use ClipData; older versions set the clipboard text through the older
    // ClipboardManager.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        copyToClipboardHigh(this, content)
    } else {
        copyToClipboardLow(this, content)
    }
}

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
private fun copyToClipboardHigh(ctx: Context, content: String) {
    // The clip is stored as plain text under the fixed label "label".
    val clip: ClipData = ClipData.newPlainText("label", content)
    val clipboardManager = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboardManager.setPrimaryClip(clip)
}

@Suppress("DEPRECATION")
@Deprecated(message = "现在基本不会兼容11以前了")
private fun copyToClipboardLow(ctx: Context, content: String) {
    val cManager = ctx.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE)
            as android.text.ClipboardManager
    cManager.text = content
}

/**
 * The infix and binds tighter than >=, so the masked size class is compared: LARGE and XLARGE give
 * true, SMALL and NORMAL give false.
 */
fun Context.isTablet(): Boolean {
    // 屏幕尺寸为LARGE或更大时视为平板
    return resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >=
            Configuration.SCREENLAYOUT_SIZE_LARGE
}

fun Context.isTablet2(): Boolean {
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = wm.defaultDisplay
    val dm = DisplayMetrics()
    display.getMetrics(dm)
    // Pixels divided by dots per inch give each side in inches, squared for the Pythagorean
    // diagonal. For example, 1080 by 1920 pixels at 480 dpi gives 2.25 and 4.0 inches, and a
    // diagonal of about 4.59 inches.
    val x = Math.pow((dm.widthPixels / dm.xdpi).toDouble(), 2.0)
    val y = Math.pow((dm.heightPixels / dm.ydpi).toDouble(), 2.0)
    // 屏幕对角线英寸数
    val screenInches = Math.sqrt(x + y)
    // Six inches is the cut-off, so the 4.59-inch example above returns false.
    return screenInches >= 6.0
}

/**
 * 当前连接的网络名称：Wi-Fi时为SSID（去掉引号），其他网络为网络类型名称，无网络时为""。
 */
val Context.netWorkName: String
    @SuppressLint("MissingPermission")
    get() {
        val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the name is the empty string.
        val activeNetwork = cm.activeNetworkInfo ?: return ""
        if (activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
            val wm = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val ssid = wm.connectionInfo?.ssid
            if (!ssid.isNullOrEmpty() && ssid != WifiManager.UNKNOWN_SSID) {
                // The platform reports a Wi-Fi name in double quotes, so a quoted MyNet comes back
                // as MyNet. An empty name or the platform's unknown-SSID value falls through to
                // the type name.
                return ssid.removePrefix("\"").removeSuffix("\"")
            }
        }
        // Non-Wi-Fi networks, such as mobile data, and Wi-Fi without a readable name return the
        // platform type name, for example MOBILE.
        return activeNetwork.typeName.orEmpty()
    }

/**
 * The JvmName is needed because this Boolean property's getter would otherwise be called
 * isWifiConnected on the JVM, the same signature as the extension function above.
 */
val Context.isWifiConnected: Boolean
    @JvmName("getWifiConnected")
    @SuppressLint("MissingPermission")
    get() = isWifiConnected()

// 以下为函数调用形式（ctx作为参数），与上面的扩展函数作用相同

@JvmName("isNetworkConnectedOf")
@SuppressLint("MissingPermission")
fun isNetworkConnected(ctx: Context): Boolean = ctx.isNetworkConnected()

/**
 * Each plain function takes a JvmName ending in Of. On the JVM an extension compiles to a static
 * method with the Context as first parameter, so without it the two forms would have the same
 * signature.
 */
@JvmName("getNetworkTypeOf")
@SuppressLint("MissingPermission")
fun getNetworkType(ctx: Context): Int = ctx.getNetworkType()

@JvmName("hideSoftInputOf")
fun hideSoftInput(ctx: Context) = ctx.hideSoftInput()

@JvmName("copyToClipboardOf")
fun copyToClipboard(ctx: Context, content: String) = ctx.copyToClipboard(content)

@JvmName("getUUIDOf")
@SuppressLint("MissingPermission")
fun getUUID(ctx: Context): String = ctx.getUUID()
