package ucux.lib.envir

import android.content.Context

import ucux.lib.LibApp

/**
 * Inherits the test URLs and test credentials; it only changes type, label, database prefix and a
 * base URL that can be reassigned.
 */
class AppEnvDef  : AppEnvTest() {
    override val type: Int = 3
    override val desc: String = "(自定义版本)"
    /**
     * Declared var so the API host can be pointed elsewhere at runtime; it starts at the host set
     * by the system property or stored preference KEY_BASE_URL, else at the test host. A host set
     * here is stored, so it outlives a restart.
     */
    override var baseUrl = storedBaseUrl() ?: "https://apitest.campus-app.example"
        set(value) {
            field = value
            try {
                LibApp.instance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                        .edit().putString(KEY_BASE_URL, value).apply()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    /**
     * Its own prefix keeps its databases apart from the test environment's, even when both use the
     * same host.
     */
    override val dbNamePrefix: String = "ux_db_def_"

    companion object {
        /**
         * Name of the system property, and of the preference, that holds the custom API host.
         */
        const val KEY_BASE_URL = "ucux.env.baseUrl"
        private const val PREFS_NAME = "app_env"

        @JvmStatic
        fun storedBaseUrl(): String? {
            val prop = System.getProperty(KEY_BASE_URL)
            if (!prop.isNullOrBlank()) return prop
            return try {
                LibApp.instance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                        .getString(KEY_BASE_URL, null)?.takeIf { it.isNotBlank() }
            } catch (e: Exception) {
                null
            }
        }
    }
}
