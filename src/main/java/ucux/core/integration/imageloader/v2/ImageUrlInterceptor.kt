/*
 * Rewrites image URLs by replacing every "{iconset}" token with the icon set read once from the
 * skin config and then cached; resetIconSet clears the cache so the next rewrite reads the config
 * again.
 */
package ucux.core.integration.imageloader.v2

import ucux.core.R
import ucux.lib.LibApp
import ucux.lib.util.SkinUtil

object ImageUrlInterceptor {
    private const val DEFAULT_ICONSET_VALUE = "110001"
    const val ICONSET_PLACEHOLDER_KEY = "{iconset}"

    // Lazily read from the skin config; falls back to the default icon set when missing.
    private var mIconSet: String? = null
        get() {
            if (field == null) {
                val iconSetStr = SkinUtil.getText(LibApp.instance(), R.string.skin_config_iconset)
                field = when {
                    iconSetStr.isNullOrEmpty() -> {DEFAULT_ICONSET_VALUE}
                    else -> iconSetStr.toString()
                }
            }
            return field
        }

    fun resetIconSet() {
        mIconSet = null
    }

    fun replaceIconSet(url: String?): String? {
        // A null url stays null; matching is case-sensitive, so "{IconSet}" is left untouched.
        return url?.replace(ICONSET_PLACEHOLDER_KEY,mIconSet.orEmpty(),false)
    }

}
