/*
 * Kotlin extensions for SharedPreferences, exposed to Java as static methods of a class named
 * PigSharedPreference. The edit helper batches changes made in a lambda, then saves them.
 * getPigSharedPreference returns a SharedPreferencesInternal that carries an optional upgrade
 * listener.
 */
@file:JvmName("PigSharedPreference")
@file:JvmMultifileClass

package halo.android.pig.content

import android.content.Context
import android.content.SharedPreferences

inline fun SharedPreferences.edit(commit: Boolean = false, action: SharedPreferences.Editor.() -> Unit) {
    val editor = edit()
    action(editor)
    // commit() writes synchronously and returns a success flag, which is discarded here. apply()
    // writes asynchronously.
    if (commit) {
        editor.commit()
    } else {
        editor.apply()
    }
}

/**
 * Generates a three-argument overload for Java callers, with no upgrade listener.
 */
@JvmOverloads
fun Context.getPigSharedPreference(
        name: String,
        mode: Int,
        onUpgrade: OnPigSharedPreferenceUpgradeListener? = null): SharedPreferences {
    return SharedPreferencesInternal(this, name, mode, onUpgrade)
}

private const val SHARED_PREFERENCE_VERSION_CODE = "_sp_version_code"
