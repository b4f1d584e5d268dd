/*
 * Builds per-user preference file names by appending a user id to a fixed prefix, optionally
 * taking the id from AppDataCache.
 */
package ucux.core.app.data

import kotlin.jvm.JvmStatic
import ucux.mgr.cache.AppDataCache

object UserConfig {
    private const val preferences_name_pref="user_cache_"
    @JvmStatic
    fun getUserPreferencesFileName(uid:Long): String {
        // For example, uid 42 yields "user_cache_42"; a negative uid keeps its minus sign.
        return preferences_name_pref+uid
    }
    @JvmStatic
    fun getCurrentUserPreferencesFileName(): String {
        var cache=AppDataCache.instance()
        return getUserPreferencesFileName(cache.uid)
    }
}
