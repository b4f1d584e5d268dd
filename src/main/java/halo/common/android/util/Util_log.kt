/*
 * Writes a debug-level log line, taking the message first and an optional tag that defaults to
 * "DEBUG".
 */
package halo.common.android.util

import android.util.Log

/**
 * debug日志；注意参数顺序：先消息后tag
 */
@JvmOverloads
fun logD(msg: String, tag: String = "DEBUG") {
    Log.d(tag, msg)
}
