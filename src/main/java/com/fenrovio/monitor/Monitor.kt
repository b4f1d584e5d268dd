/*
 * Factory for timers: each newTimeMonitor call returns a timer started then.
 */
package com.fenrovio.monitor

object Monitor {

    @JvmField
    var enableTimeMonitor = true

    @JvmStatic
    fun newTimeMonitor(): TimeMonitor {
        return TimeMonitorImpl()
    }
}
