/*
 * Callback interface that receives SharedPreferences with an old and a new version number.
 */
package halo.android.pig.content

import android.content.SharedPreferences

interface OnPigSharedPreferenceUpgradeListener {
    fun onPigSharedPreferenceUpgrade(sp: SharedPreferences, oldVersion: Long, newVersion: Long)
}
