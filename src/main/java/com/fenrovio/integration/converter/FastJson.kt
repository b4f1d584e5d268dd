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
