/*
 * Keeps one MSCountDownTimer per tag in a map. All access is guarded by the manager's lock,
 * including the finish callback that may remove a timer.
 */
package halo.common.android.content.countdown

/**
 * 按tag管理倒计时器。界面销毁时只需移除自己的监听，计时器继续运行，界面重建后可用同一tag重新监听。
 */
class MSCountDownTimerManager private constructor() {

    private val mTimers = HashMap<String, MSCountDownTimer>()

    /**
     * 开始（或继续监听）tag对应的倒计时。
     * 已有同tag且未结束的计时器时：[cancelOld]为true则取消旧的、重新开始计时，否则给旧计时器添加监听并返回它。
     * [autoRemove]为true时计时结束后从管理器中移除该计时器。
     * 总时长或间隔不大于0时不计时，返回null。
     */
    @JvmOverloads
    @Synchronized
    fun start(totalTime: Long, interval: Long, tag: String, listener: MSCountDownTimerListener?,
              cancelOld: Boolean = false, autoRemove: Boolean = true): MSCountDownTimer? {
        // Non-positive times return null without touching an existing timer under the tag.
        if (totalTime <= 0 || interval <= 0) return null
        val old = mTimers[tag]
        if (old != null && !old.isFinished) {
            if (!cancelOld) {
                listener?.let { old.addListener(it) }
                return old
            }
            // The old timer's listeners are dropped without a finish callback; the new timer gets
            // only the listener passed here.
            old.cancel()
        }
        // Also clears a finished timer that autoRemove=false left in the map.
        mTimers.remove(tag)
        val timer = MSCountDownTimer(tag, totalTime, interval) {
            synchronized(this) {
                // Identity check: an older timer never removes a newer one already stored under
                // the same tag.
                if (autoRemove && mTimers[it.tag] === it) mTimers.remove(it.tag)
            }
        }
        mTimers[tag] = timer
        // Added before start, so the listener's first tick carries the full total time.
        listener?.let { timer.addListener(it) }
        timer.start()
        return timer
    }

    /**
     * 移除tag对应计时器上的监听（计时器继续运行）
     */
    @Synchronized
    fun removeListener(tag: String, listener: MSCountDownTimerListener) {
        mTimers[tag]?.removeListener(listener)
    }

    /**
     * 是否存在tag对应的、尚未结束的计时器
     */
    @Synchronized
    fun isContains(tag: String): Boolean = mTimers[tag]?.isFinished == false

    /**
     * 取消并移除tag对应的计时器
     */
    @Synchronized
    fun cancel(tag: String) {
        mTimers.remove(tag)?.cancel()
    }

    companion object {

        private val sInstance by lazy { MSCountDownTimerManager() }

        @JvmStatic
        fun getInstance(): MSCountDownTimerManager = sInstance
    }
}
