/*
 * Supplies two identifiers kept in the private "pig_pref" preferences file. One is a random
 * per-install UUID. The other is a device ID built from system and telephony identifiers. Each
 * getter reads its stored value first and creates and saves a new one only when the stored value
 * is missing or empty. Later calls then return the same string.
 */
package halo.android.pig.content

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import halo.android.permission.common.Util
import java.util.UUID

object PigData {
    private const val PREF_FILE_NAME = "pig_pref"
    private const val APP_UNIQUE_ID = "pig_app_unique_id"
    private const val DEVICE_UNIQUE_ID = "pig_device_unique_id"

    private fun getPref(ctx: Context): SharedPreferences {
        // Uses the application context, so every caller reads the same preferences file whatever
        // Context it passes.
        return ctx.applicationContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
    }

    fun getAppUUID(ctx: Context): String {
        val pref = getPref(ctx)
        var uuid = pref.getString(APP_UNIQUE_ID, null)

        if (uuid.isNullOrEmpty()) {
            uuid = UUID.randomUUID().toString()
            // The edit extension defaults to apply(), so the write to disk is asynchronous. The
            // method still returns the new value at once.
            pref.edit { putString(APP_UNIQUE_ID, uuid) }
        }

        return uuid
    }

    fun getDeviceUUID(ctx: Context): String {
        val pref = getPref(ctx)
        var uuid = pref.getString(DEVICE_UNIQUE_ID, null)

        if (uuid.isNullOrEmpty()) {
            uuid = generateDeviceUUID(ctx)
            pref.edit { putString(DEVICE_UNIQUE_ID, uuid) }
        }

        return uuid
    }

    @SuppressLint("MissingPermission", "NewApi")
    private fun generateDeviceUUID(ctx: Context): String {
        val uuidBuilder = StringBuilder()
        val sdk = Build.VERSION.SDK_INT

        try {
            val androidId = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
            uuidBuilder.appendIfNotEmpty(androidId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // From Android O, Build.getSerial() needs READ_PHONE_STATE and throws
            // SecurityException without it. The catch below turns that into a skipped part.
            val serial = if (sdk >= Build.VERSION_CODES.O) Build.getSerial() else Build.SERIAL
            uuidBuilder.appendIfNotEmpty(serial)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (Util.isPermissionGranted(ctx, Manifest.permission.READ_PHONE_STATE)) {
                val tm = ctx.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                if (tm != null) {
                    if (sdk >= Build.VERSION_CODES.O) {
                        // On O and later, GSM phones add the IMEI and CDMA phones add the MEID.
                        // Any other phone type adds nothing.
                        when (tm.phoneType) {
                            TelephonyManager.PHONE_TYPE_GSM -> uuidBuilder.appendIfNotEmpty(tm.imei)
                            TelephonyManager.PHONE_TYPE_CDMA -> uuidBuilder.appendIfNotEmpty(tm.meid)
                        }
                    } else {
                        val deviceId = tm.deviceId
                        if (!deviceId.isNullOrEmpty()) {
                            uuidBuilder.append(deviceId)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Falls back to a random UUID with its dashes removed only when no identifier was
        // collected.
        if (uuidBuilder.isEmpty()) {
            uuidBuilder.appendIfNotEmpty(UUID.randomUUID().toString().replace("-", ""))
        }

        return uuidBuilder.toString()
    }

    private fun StringBuilder.appendIfNotEmpty(value: String?) {
        if (!value.isNullOrEmpty()) {
            this.append(value)
        }
    }
}
