/*
 * Gathers device identifiers, build properties, screen metrics and network details, and packs them
 * into request models. Hardware identifiers are read only after a permission check, and fall back
 * to an empty string when the permission is denied or the lookup throws. The Android ID, the MAC
 * and the hash derived from them are computed once per process through lazy properties. The
 * combined device-and-environment model is cached behind a soft reference and rebuilt after the
 * collector clears it. App log models embed a freshly built device model, so both draw version and
 * system fields from the same helpers.
 */
package ucux.frame.api.bean

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.DisplayMetrics

import halo.common.android.util.toMd5
import halo.common.android.util.getNetworkType

import java.io.UnsupportedEncodingException
import java.lang.ref.SoftReference
import java.security.NoSuchAlgorithmException
import java.util.Locale

import ucux.core.app.CoreApp
import ucux.core.app.permission.CorePerm
import ucux.core.content.CoreData
import ucux.frame.FrameApp
import ucux.frame.bean.AppLog
import ucux.frame.bean.AppLogFile
import ucux.mgr.cache.PBCache

object ApiBeanCreator {
    /**
     * Read once on first access, so an exception leaves an empty string cached for the rest of the
     * process.
     */
    @get:SuppressLint("HardwareIds")
    val androidId by lazy {
        try {
            Settings.Secure.getString(FrameApp.instance().contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @get:SuppressLint("HardwareIds")
    val mac by lazy {
        try {
            val app = CoreApp.instance()

            // Without ACCESS_WIFI_STATE the value is an empty string, and because the property is
            // lazy, granting the permission later does not refresh it.
            if (CorePerm.isPermissionGranted(app, Manifest.permission.ACCESS_WIFI_STATE)) {
                val wifiManager = app.applicationContext
                        .getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiManager.connectionInfo
                wifiInfo.macAddress
            } else {
                ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Fixed after first access, so it reflects only the identifiers that were readable at that
     * moment; reordering the concatenation would change the hash.
     */
    val sdkUid: String by lazy {
        (getImei() + androidId + mac).toMd5()
    }

    fun getOsVersionCode(): String {
        return Build.VERSION.RELEASE
    }

    fun getMobileName(): String {
        return Build.PRODUCT
    }

    @SuppressLint("MissingPermission")
    fun getImei(): String {
        // Not cached: each call repeats the permission check and the system lookup, and returns an
        // empty string when the permission is missing or the call throws.
        try {
            val app = CoreApp.instance()
            if (CorePerm.isPermissionGranted(app, Manifest.permission.READ_PHONE_STATE))
                return (app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
            return ""
        } catch (ex: Exception) {
            return ""
        }
    }

    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun createDeviceBean(): DeviceApiModel {
        // DevName and DevModel both take Build.PRODUCT, and DevType is fixed at 3 here, unlike
        // devType 1 in the environment model.
        val deviceApiModel = DeviceApiModel().apply {
            DevType = 3
            val ctx: Context = FrameApp.instance()
            val info = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
            AppVer = info.versionName
            DevName = getMobileName()
            DevModel = getMobileName()
            DevSN = CoreData.getDeviceUUID()
            DevOSVer = getOsVersionCode()
            PushUID = PBCache.getPushToken()
        }
        return deviceApiModel
    }

    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun createAppLogBean(logFiles: List<AppLogFile>?, ContactMsg: String, desc: String, modual: String): AppLog {
        // Files is null when the three-argument overload calls this, and a new device model is
        // built on every call.
        return AppLog().apply {
            Files = logFiles
            Device = createDeviceBean()
            Desc = desc
            this.ContactMsg = ContactMsg
            Modual = modual
        }
    }


    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun createAppLogBean(ContactMsg: String, desc: String, modual: String): AppLog {
        return createAppLogBean(null, ContactMsg, desc, modual)
    }

    /////////////////////////////////////DeviceAndEnvInfo/////////////////////////////////////////


    fun getDeviceAndEnvInfo(): DeviceAndEnvInfo {
        // Returns the cached model while the soft reference still holds it; once garbage
        // collection clears it, a new model is built and cached again.
        mDeviceAndEnvInfoSoft?.get()?.let { return it }
        val it = createDeviceAndEnvInfo()
        mDeviceAndEnvInfoSoft = SoftReference(it)
        return it
    }

    private var mDeviceAndEnvInfoSoft: SoftReference<DeviceAndEnvInfo>? = null

    @SuppressLint("MissingPermission")
    fun createDeviceAndEnvInfo(): DeviceAndEnvInfo {
        val app = CoreApp.instance()

        val dei = DeviceAndEnvInfo()
        var info = DeviceInfo()
        info.imei = getImei()
        info.mac = mac
        info.os = getOsVersionCode()
        info.platform = 0
        info.devType = 1
        info.brand = Build.BRAND
        info.model = Build.MODEL
        val dm = app.resources.displayMetrics
        // Height comes first, so a 1080 by 2340 portrait screen gives 2340_1080.
        info.resolution = "${dm.heightPixels}_${dm.widthPixels}"
        // Rounded to one decimal place, so a diagonal of 5.857 becomes 5.9.
        info.screenSize = java.lang.String.format("%.1f", getScreenSizeOfDevice(app))
        info.language = Locale.getDefault().language
        info.density = dm.densityDpi.toString()
        info.androidID = androidId
        info.sdkUID = sdkUid

        dei.DevInfo = info

        // Demographic and address fields are sent as zero or empty values, with geo as null; only
        // isp and net are measured.
        var env = UserEnvInfo()
        env.income = 0
        env.gender = 0
        env.yob = 0
        env.age = 0
        env.userAgent = ""
        env.geo = null
        env.ip = ""
        env.isp = getISP(app)
        // The permission check gates the network query. A missing permission, an exception and an
        // unrecognised type all yield 5, while -1 maps to 0.
        env.net = try {
            if (CorePerm.isPermissionGranted(app, Manifest.permission.ACCESS_WIFI_STATE))
                when (getNetworkType(app)) {
                    -1 -> 0
                //TYPE_MOBILE = 0
                    0 -> 1
                //TYPE_WIFI = 1
                    1 -> 4
                    else -> 5
                }
            else 5
        } catch (ex: Exception) {
            5
        }
        dei.EnvInfo = env
        return dei
    }

    /**
     * 屏幕的宽:
     * int width = dm.widthPixels;
     * 屏幕的高：
     * int height = dm.heightPixels;
     * 屏幕的尺寸：
     * double x = Math.pow(dm.widthPixels/dm.xdpi,2);
     * double y = Math.pow(dm.heightPixels/dm.ydpi,2);
     * double screenInches = Math.sqrt(x+y);// 屏幕尺寸
     * * 具体物理尺寸
     * double x = dm.widthPixels/dm.xdpi;
     * double y = dm.heightPixels/dm.ydpi;
     * 手机屏幕分辨率密度英寸：
     * int densityDpi = dm.densityDpi;
     */
    private fun getScreenSizeOfDevice(context: Context): Double {
        val dm: DisplayMetrics = context.resources.displayMetrics

        // Dividing by the float dpi keeps fractional inches. For example, 1080 px at 440 dpi is
        // about 2.45 in and 2340 px at 440 dpi is about 5.32 in, so the diagonal is sqrt(6.02 +
        // 28.28), about 5.86.
        val x = Math.pow((dm.widthPixels / dm.xdpi).toDouble(), 2.toDouble())
        val y = Math.pow((dm.heightPixels / dm.ydpi).toDouble(), 2.toDouble())

        return Math.sqrt(x + y)// 屏幕尺寸
    }

    private fun getISP(context: Context): Int {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // A null operator code yields 0. Codes matched below map to 1, 2 or 3, and any other code
        // maps to 4.
        val nop = tm.simOperator ?: return 0

        return when (nop) {
            "46000", "46002", "46007" ->
                //中国移动
                1
            "46001" ->
                //中国联通
                2
            "46003" ->
                //中国电信
                3
            else ->
                4
        }
    }
}
