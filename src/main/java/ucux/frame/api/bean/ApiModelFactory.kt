/*
 * Reads device and environment facts from Android system services and Build constants and packs
 * them into request models for the API layer. IMEI, MAC and Android ID fall back to empty strings
 * when a permission is missing or the call throws. androidId, mac and sdkUid are computed lazily
 * once per process, so a value read before a permission is granted stays empty.
 * createDeviceApiModel supplies the device part of the log beans from createAppLogBean.
 * createDeviceAndEnvInfo builds the fuller DeviceAndEnvInfo, which deviceAndEnvInfo caches behind
 * a soft reference.
 */
package ucux.frame.api.bean

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import halo.common.android.util.getNetworkType
import halo.common.android.util.toMd5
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

/**
 * Api数据模型工厂
 */

object ApiModelFactory {

    /**
     * The GC may clear this under memory pressure, and the next read of deviceAndEnvInfo then
     * rebuilds it.
     */
    private var mDeviceAndEnvInfoSoft: SoftReference<DeviceAndEnvInfo>? = null

    val androidId by lazy {
        try {
            val app = FrameApp.instance()
            Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Requires ACCESS_WIFI_STATE; without it, or on any exception, the cached value is an empty
     * string for the rest of the process.
     */
    val mac by lazy {
        try {
            val app = CoreApp.instance()
            if (CorePerm.isPermissionGranted(app,
                            Manifest.permission.ACCESS_WIFI_STATE)) {
                val wm = app.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                wm.connectionInfo.macAddress
            } else {
                ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * MD5 of IMEI, Android ID and MAC joined with no separator. It is fixed after the first read,
     * so permissions granted later do not change it.
     */
    val sdkUid: String by lazy {
        "${getImei()}$androidId$mac".toMd5()
    }

    val osVersionCode: String
        get() = Build.VERSION.RELEASE

    val mobileName: String
        get() = Build.PRODUCT

    /**
     * Unlike the lazy values, this is re-read on every call. It returns an empty string when
     * READ_PHONE_STATE is missing or any exception occurs.
     */
    @SuppressLint("MissingPermission")
    fun getImei(): String {
        return try {
            val app = CoreApp.instance()
            if (CorePerm.isPermissionGranted(app,
                            Manifest.permission.READ_PHONE_STATE)) {
                val telephonyManager = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                telephonyManager.deviceId
            } else {
                ""
            }
        } catch (e: Exception) {
            ""
        }
    }

    val deviceAndEnvInfo: DeviceAndEnvInfo
        get() {
            // A null result means either never built or cleared by the GC; both cases rebuild and
            // re-cache.
            val ldi = mDeviceAndEnvInfoSoft?.get()
            return if (ldi == null) {
                val tmp = createDeviceAndEnvInfo()
                mDeviceAndEnvInfoSoft = SoftReference(tmp)
                tmp
            } else {
                ldi
            }
        }

    //原设备信息
    @JvmStatic
    fun createDeviceApiModel(): DeviceApiModel {
        val ctx = FrameApp.instance()
        val dev = DeviceApiModel()
        dev.DevType = 3 //移动端
        // Reads versionName from the app's own package info.
        dev.AppVer = ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName
        // Both name and model come from Build.PRODUCT.
        dev.DevName = mobileName
        dev.DevModel = mobileName
        dev.DevSN = CoreData.getDeviceUUID()
        dev.DevOSVer = osVersionCode
        dev.PushUID = PBCache.getPushToken()
        return dev
    }

    /**
     * 创建日志数据
     * @param files 文件列表
     * @param ContactMsg 联系方式(只能填邮箱、电话、微信号三者之一,或者忽略
     * @param desc 问题描述
     * @return AppLog.
     * */
    fun createAppLogBean(files: List<AppLogFile>? = null, ContactMsg: String, desc: String, modual: String): AppLog {
        // Each call builds a fresh DeviceApiModel, so the app version and push token reflect
        // current state.
        return AppLog().apply {
            Files = files
            Device = createDeviceApiModel()
            Desc = desc
            this.ContactMsg = ContactMsg
            Modual = modual
        }
    }

    /**
     * 创建日志
     *
     * @param ContactMsg 联系方式
     * @param desc       问题描述
     * @param modual     模块名称,有指定取值
     * @return AppLog
     */
    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun createAppLogBean(ContactMsg: String, desc: String, modual: String): AppLog = createAppLogBean(null, ContactMsg, desc, modual)

    //创建设备和环境信息
    @SuppressLint("MissingPermission")
    fun createDeviceAndEnvInfo(): DeviceAndEnvInfo {
        val app = CoreApp.instance()
        val dei = DeviceAndEnvInfo()
        val dvi = DeviceInfo()
        dvi.imei = getImei()
        dvi.mac = mac
        dvi.os = osVersionCode
        dvi.platform = 0
        dvi.devType = 1
        dvi.brand = Build.BRAND
        dvi.model = Build.MODEL
        val dm = app.resources.displayMetrics
        // Height comes before width, for example "1920_1080".
        dvi.resolution = "${dm.heightPixels}_${dm.widthPixels}"
        // Diagonal in inches to one decimal. For example, 1080 px at 400 xdpi and 1920 px at 400
        // ydpi give sqrt(2.7² + 4.8²) ≈ 5.51, which is stored as "5.5".
        dvi.screenSize = String.format("%.1f", getScreenSizeOfDevice(app))
        dvi.language = Locale.getDefault().language
        dvi.density = dm.densityDpi.toString()
        dvi.androidID = androidId
        dvi.sdkUID = sdkUid
        dei.DevInfo = dvi

        val ui = UserEnvInfo()
        // The user profile fields are always sent as zero or empty values.
        ui.income = 0
        ui.gender = 0
        ui.yob = 0
        ui.age = 0
        ui.userAgent = "" //todo 后期ua
        ui.geo = null //todo 地址信息
        ui.ip = ""
        ui.isp = getISP(app)
        try {
            if (CorePerm.isPermissionGranted(app,
                            Manifest.permission.ACCESS_WIFI_STATE)) {
                // Maps getNetworkType results: -1 becomes 0, 0 becomes 1, 1 becomes 4, and any
                // other value becomes 5.
                ui.net = when (getNetworkType(app)) {
                    -1 -> 0 //无网络
                    0 -> 1
                    1 -> 4 //wifi
                    else -> 5 //未知（2，3g,其它）
                }
            } else {
                // 5 is also used when the permission is missing or the check throws.
                ui.net = 5
            }
        } catch (e: Exception) {
            ui.net = 5
        }
        dei.EnvInfo = ui
        return dei
    }

    private fun getScreenSizeOfDevice(context: Context): Double {
        val dm = context.resources.displayMetrics
        // Pixels divided by dots per inch give each side in inches, and Pythagoras gives the
        // diagonal.
        return Math.sqrt(Math.pow((dm.widthPixels / dm.xdpi).toDouble(), 2.0) + Math.pow((dm.heightPixels / dm.ydpi).toDouble(), 2.0))
    }

    //network provider false: 0; ctm:1,cnum:2,ctl:3,other:4
    private fun getISP(context: Context): Int {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // A null operator gives 0. The listed codes map to 1, 2 or 3, and any other string,
        // including an empty one, maps to 4.
        val simOperator = telephonyManager.simOperator ?: return 0
        return when (simOperator) {
            "46000", "46002", "46007" -> 1
            "46001" -> 2
            "46003" -> 3
            else -> 4
        }
    }
}
