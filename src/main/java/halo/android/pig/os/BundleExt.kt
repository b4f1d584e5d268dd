/*
 * Reads typed values from a Bundle that may be null, handing def to Bundle's getters for absent
 * keys.
 */
package halo.android.pig.os

import android.os.Bundle

import halo.common.util.orDefault

/**
 * Extension of [Bundle]
 */


fun Bundle?.getIntPig(key: String, def: Int = 0): Int = orDefault(this?.getInt(key, def), def)

fun Bundle?.getLongPig(key: String, def: Long = 0): Long = orDefault(this?.getLong(key, def), def)

/**
 * The elvis covers a null Bundle.
 */
fun Bundle?.getStringPig(key: String, def: String? = null): String? = this?.getString(key, def) ?: def

fun Bundle?.getBooleanPig(key: String, def: Boolean = false): Boolean = orDefault(this?.getBoolean(key, def), def)
