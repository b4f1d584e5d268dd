/*
 * Logs at debug level under the given tag; a start 1000 ms ago logs "elapsed time: 1000ms".
 */
package com.fenrovio.monitor

import android.util.Log

/**
 * 输出从[start]（毫秒时间戳）到现在经历的时间；[Monitor.enableTimeMonitor]关闭时不输出。
 */
internal fun printElapsedTimeImpl(tag: String, start: Long) {
    if (!Monitor.enableTimeMonitor) return
    Log.d(tag, "elapsed time: ${System.currentTimeMillis() - start}ms")
}
