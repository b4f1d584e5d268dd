/*
 * Wraps a named SharedPreferences and, when built, compares the app's current version code with
 * one saved in the same file under a reserved key. If the app version is higher, it saves the new
 * code and calls the upgrade listener with the old and new codes, so callers can migrate entries.
 * All SharedPreferences methods pass straight to the wrapped instance, so the reserved key shows
 * up in getAll and can be changed through edit.
 */
package halo.android.pig.content

import android.content.Context
import android.content.SharedPreferences
import android.os.Build

/**
 * Helper to keep SharedPreferences compatibility between version upgradings.
 *
 * @see OnPigSharedPreferenceUpgradeListener
 * @see SharedPreferences
 */
internal class SharedPreferencesInternal(
    ctx: Context,
    name: String,
    mode: Int,
    onUpdate: OnPigSharedPreferenceUpgradeListener?
) : SharedPreferences {
    companion object {
        /**
         * Kept in the same file as caller data, so callers must not reuse this key.
         */
        private const val KEY_VERSION_CODE = "_sp_version_code"
    }

    val pref: SharedPreferences

    init {
        // Assigned first because getLong and edit below read through pref.
        pref = ctx.getSharedPreferences(name, mode)
        val info = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
        val versionCode: Long =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode
            else info.versionCode.toLong()
        // On first run this is 0, so any positive version code counts as an upgrade and the
        // listener receives 0 as the previous code.
        val preVersionCode = getLong(KEY_VERSION_CODE, 0L)
        // Compare code.
        if (versionCode > preVersionCode) {
            // Saved before the listener runs, so a listener reading the key sees the new code; an
            // equal or lower version does nothing.
            edit().putLong(KEY_VERSION_CODE, versionCode).apply()
            onUpdate?.onPigSharedPreferenceUpgrade(this, preVersionCode, versionCode)
        }
    }

    override fun getAll(): MutableMap<String, *> = pref.all

    override fun getBoolean(key: String?, defValue: Boolean): Boolean = pref.getBoolean(key, defValue)

    override fun contains(key: String?): Boolean = pref.contains(key)

    override fun edit(): SharedPreferences.Editor = pref.edit()

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        pref.unregisterOnSharedPreferenceChangeListener(listener)
    }

    override fun getFloat(key: String?, defValue: Float): Float = pref.getFloat(key, defValue)

    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? =
        pref.getStringSet(key, defValues)

    override fun getInt(key: String?, defValue: Int): Int = pref.getInt(key, defValue)

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        pref.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun getLong(key: String?, defValue: Long): Long = pref.getLong(key, defValue)

    override fun getString(key: String?, defValue: String?): String? = pref.getString(key, defValue)

}
