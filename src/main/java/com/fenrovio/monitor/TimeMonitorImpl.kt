/*
 * Wall-clock timer. The start time is captured at construction, elapsed time is milliseconds since
 * then, and printing passes that start to printElapsedTimeImpl.
 */
package com.fenrovio.monitor

internal class TimeMonitorImpl : TimeMonitor {

    private val start = System.currentTimeMillis()

    override fun elapsedTime(): Long {
        return System.currentTimeMillis() - start
    }

    override fun printElapsedTime(tag: String) {
        printElapsedTimeImpl(tag, start)
    }
}
