/*
 * Records the wall-clock start time at construction and reports the milliseconds elapsed since
 * then.
 */
package halo.common.monitor

class TimeMonitorImpl : TimeMonitor {
    private val start = System.currentTimeMillis()

    override fun elapsedTime():Long {
        return System.currentTimeMillis() - start
    }

    override fun printElapsedTime(tag: String) {
        printElapsedTimeImpl(tag,start)
    }
}
