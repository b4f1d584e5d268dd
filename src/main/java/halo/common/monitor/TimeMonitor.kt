package halo.common.monitor

/**
 * Reports time elapsed since the monitor was created, in milliseconds.
 */
interface TimeMonitor {

    /**
     * 计算从开始到现在经历的时间
     * @return 返回经历的毫秒数
     */
    fun elapsedTime(): Long

    /**
     * 计算从开始到现在经历的时间
     * @param tag 输出的tag
     */
    fun printElapsedTime(tag: String)
}
