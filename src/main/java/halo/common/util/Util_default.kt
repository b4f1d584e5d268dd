/*
 * Supplies fallbacks for nullable values: each numeric, Boolean and String overload returns its
 * type's zero or a given default when the receiver is null. A generic infix form covers any other
 * type, and orDefaultIfNullOrEmpty also treats an empty string as missing. The @JvmName functions
 * give Java callers the same behaviour as static calls.
 */
package halo.common.util

/**
 * 空值时返回默认值：`x.orDefault()` 取类型的零值，`x.orDefault(def)` / `x orDefault def` 取给定值。
 */
fun Int?.orDefault(): Int = this ?: 0

infix fun Int?.orDefault(def: Int): Int = this ?: def

fun Long?.orDefault(): Long = this ?: 0L

infix fun Long?.orDefault(def: Long): Long = this ?: def

fun Float?.orDefault(): Float = this ?: 0f

infix fun Float?.orDefault(def: Float): Float = this ?: def

fun Double?.orDefault(): Double = this ?: 0.0

infix fun Double?.orDefault(def: Double): Double = this ?: def

fun Short?.orDefault(): Short = this ?: 0

infix fun Short?.orDefault(def: Short): Short = this ?: def

fun Byte?.orDefault(): Byte = this ?: 0

infix fun Byte?.orDefault(def: Byte): Byte = this ?: def

fun Boolean?.orDefault(): Boolean = this ?: false

infix fun Boolean?.orDefault(def: Boolean): Boolean = this ?: def

fun String?.orDefault(): String = this ?: ""

infix fun <T> T?.orDefault(def: T): T = this ?: def

/**
 * 函数形式：[value] 为null时返回[def]。
 */
@JvmName("orDefaultValue")
fun <T> orDefault(value: T?, def: T): T = value ?: def

/**
 * Shares the JVM name orDefaultValue with the generic function above; the two differ in parameter
 * count, so Java sees them as overloads.
 */
@JvmName("orDefaultValue")
fun orDefault(value: Long?): Long = value ?: 0L

/**
 * 为null或空字符串时返回[def]。
 */
infix fun String?.orDefaultIfNullOrEmpty(def: String): String =
    if (this.isNullOrEmpty()) def else this

/**
 * As with the infix form, only null and length zero fall back; a string of spaces is returned
 * unchanged.
 */
@JvmName("orDefaultIfNullOrEmptyValue")
fun orDefaultIfNullOrEmpty(value: String?, def: String): String =
    if (value.isNullOrEmpty()) def else value
