/*
 * Wraps SharedPreferences: edit runs a block on one Editor, then either commits synchronously or
 * applies in the background, while the Context overloads open a named file on each call and read
 * or write one typed key. Readers return def when the key is absent.
 */
package com.fenrovio.android.content

import android.content.Context
import android.content.SharedPreferences

/**
 * All changes made in action share one Editor, so one commit or apply saves them together.
 */
inline fun SharedPreferences.edit(commit: Boolean = false, action: SharedPreferences.Editor.() -> Unit) {
    val editor = edit()
    action(editor)
    // commit blocks and returns a success Boolean, which is discarded here; apply returns at once.
    if (commit) {
        editor.commit()
    } else {
        editor.apply()
    }
}

@JvmOverloads
fun Context.getSharedPref(fileName: String, key: String, def: Long, mode: Int = Context.MODE_PRIVATE): Long
        = getSharedPreferences(fileName, mode).getLong(key, def)
@JvmOverloads
fun Context.getSharedPref(fileName: String, key: String, def: Int, mode: Int = Context.MODE_PRIVATE): Int
        = getSharedPreferences(fileName, mode).getInt(key, def)
@JvmOverloads
fun Context.getSharedPref(fileName: String, key: String, def: Float, mode: Int = Context.MODE_PRIVATE): Float
        = getSharedPreferences(fileName, mode).getFloat(key, def)
@JvmOverloads
fun Context.getSharedPref(fileName: String, key: String, def: Boolean, mode: Int = Context.MODE_PRIVATE): Boolean
        = getSharedPreferences(fileName, mode).getBoolean(key, def)
@JvmOverloads
fun Context.getSharedPref(fileName: String, key: String, def: String?, mode: Int = Context.MODE_PRIVATE): String?
        = getSharedPreferences(fileName, mode).getString(key, def)

/**
 * Each put applies separately, so writing several keys this way queues several saves instead of
 * one.
 */
@JvmOverloads
fun Context.putSharedPref(fileName: String, key: String, value: Long, mode: Int = Context.MODE_PRIVATE) {
    val editor = getSharedPreferences(fileName, mode).edit()
    editor.putLong(key, value)
    editor.apply()
}
@JvmOverloads
fun Context.putSharedPref(fileName: String, key: String, value: Int, mode: Int = Context.MODE_PRIVATE) {
    val editor = getSharedPreferences(fileName, mode).edit()
    editor.putInt(key, value)
    editor.apply()
}
@JvmOverloads
fun Context.putSharedPref(fileName: String, key: String, value: Float, mode: Int = Context.MODE_PRIVATE) {
    val editor = getSharedPreferences(fileName, mode).edit()
    editor.putFloat(key, value)
    editor.apply()
}
@JvmOverloads
fun Context.putSharedPref(fileName: String, key: String, value: Boolean, mode: Int = Context.MODE_PRIVATE) {
    val editor = getSharedPreferences(fileName, mode).edit()
    editor.putBoolean(key, value)
    editor.apply()
}
@JvmOverloads
fun Context.putSharedPref(fileName: String, key: String, value: String?, mode: Int = Context.MODE_PRIVATE) {
    val editor = getSharedPreferences(fileName, mode).edit()
    editor.putString(key, value)
    editor.apply()
}
