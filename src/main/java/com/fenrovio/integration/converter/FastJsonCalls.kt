package com.fenrovio.integration.converter

import com.alibaba.fastjson.JSON

/**
 * Plain-call form of [toJson]: obj to json string, default is empty string.
 */
fun <T> toJson(obj: T?): String = obj.toJson()

/**
 * Plain-call form of [toObjectList]: json string to a (mutable) list. default is null
 */
fun <T> toObjectList(json: String?, clazz: Class<T>): MutableList<T>? {
    if (json.isNullOrEmpty()) return null
    return JSON.parseArray(json, clazz)
}
