package com.fenrovio.integration.converter

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference

/**
 * T to json string. default is empty string
 * @receiver T
 * @return String
 */
fun <T> T?.toJson(): String = if (null == this) "" else JSON.toJSONString(this)

/**
 * T to json string. default is null
 * @receiver T
 * @return String
 */
fun <T> T?.toJsonOrNull(): String? = if (null == this) null else JSON.toJSONString(this)

/**
 * json string to object. default is null
 * if clazz type is list, you should use [toObjectList].
 * @receiver String?
 * @param clazz Class<T>
 * @return T?
 */
fun <T> String?.toObjectOrNull(clazz: Class<T>): T? {
    // Any parse failure is printed and swallowed, so malformed json yields null rather than an
    // exception.
    try {
        if (this.isNullOrEmpty()) return null
        return JSON.parseObject(this, clazz)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * @see [toObjectOrNull]
 * @receiver String?
 * @param clazz Class<T>
 * @return T?
 */
fun <T> String?.toObject(clazz: Class<T>): T? = this.toObjectOrNull(clazz)

/**
 * @see [toObjectOrNull]
 * @receiver String?
 * @param typeRef TypeReference<T>
 * @return T?
 */
fun <T> String?.toObject(typeRef: TypeReference<T>): T? {
    // Unlike the class overload, parse errors here are not caught and reach the caller.
    if (this.isNullOrEmpty()) return null
    return JSON.parseObject(this, typeRef)
}

/**
 * json string to list. default is null
 * @receiver String?
 * @param clazz Class<T>
 * @return List<T>?
 */
fun <T> String?.toObjectList(clazz: Class<T>): List<T>? {
    // Null or empty input gives null, not an empty list; parse errors propagate.
    if (this.isNullOrEmpty()) return null
    return JSON.parseArray(this, clazz)
}

/**
 * json string to object of the reified type. default is null
 */
inline fun <reified T> String?.toObject(): T? = this.toObject(T::class.java)

// Plain-call forms: toJson(obj), toObject(json, clazz), ... do the same as the receiver forms.

@JvmName("toJsonOf")
fun <T> toJson(obj: T?): String = obj.toJson()

@JvmName("toJsonOrNullOf")
fun <T> toJsonOrNull(obj: T?): String? = obj.toJsonOrNull()

@JvmName("toObjectOf")
fun <T> toObject(json: String?, clazz: Class<T>): T? = json.toObject(clazz)

@JvmName("toObjectOfType")
inline fun <reified T> toObject(json: String?): T? = json.toObject(T::class.java)

@JvmName("toObjectListOf")
fun <T> toObjectList(json: String?, clazz: Class<T>): MutableList<T>? =
    if (json.isNullOrEmpty()) null else JSON.parseArray(json, clazz)
