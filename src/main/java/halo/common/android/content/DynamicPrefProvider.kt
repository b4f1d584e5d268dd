/*
 * Exposes a SharedPreferences instance that each implementer supplies through pref.
 */
package halo.common.android.content

import android.content.SharedPreferences

interface DynamicPrefProvider {

    val pref: SharedPreferences

}
