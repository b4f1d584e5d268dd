/*
 * Creates TimeMonitor instances, each timing from its own creation, and holds a global timing
 * switch.
 */
package halo.common.monitor

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object Monitor {
    /**
     * 时间监控开关
     */
    @JvmField
    var enableTimeMonitor = true


    @JvmStatic
    fun newTimeMonitor(): TimeMonitor {
        return TimeMonitorImpl()
    }
}
