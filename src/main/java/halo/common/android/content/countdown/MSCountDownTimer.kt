/*
 * Wraps an Android CountDownTimer and passes its ticks and its finish to a set of listeners. It
 * keeps the latest remaining time so that listeners added later start from it, and it reports to
 * its owner through onFinished before the listeners hear of the finish.
 */
package halo.common.android.content.countdown

import android.os.CountDownTimer

/**
 * 可被多个[MSCountDownTimerListener]同时监听的倒计时器，由[MSCountDownTimerManager]按tag管理。
 */
class MSCountDownTimer internal constructor(
    val tag: String,
    val totalCountDownTime: Long,
    val countDownInterval: Long,
    private val onFinished: (MSCountDownTimer) -> Unit
) {

    /**
     * Insertion-ordered set: listeners are called in the order they were added, and adding the
     * same one again does nothing.
     */
    private val mListeners = LinkedHashSet<MSCountDownTimerListener>()

    /**
     * 剩余时间（毫秒）
     */
    var millisUntilFinished: Long = totalCountDownTime
        private set

    var isFinished: Boolean = false
        private set

    private val mTimer = object : CountDownTimer(totalCountDownTime, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            this@MSCountDownTimer.millisUntilFinished = millisUntilFinished
            // Iterates over a copy, so a listener may remove itself during the callback without a
            // ConcurrentModificationException.
            mListeners.toList().forEach {
                it.onMSCDTimerTick(millisUntilFinished, totalCountDownTime, countDownInterval)
            }
        }

        override fun onFinish() {
            millisUntilFinished = 0
            isFinished = true
            val listeners = mListeners.toList()
            mListeners.clear()
            // The owner is told first, so a listener that starts a timer with the same tag in
            // onMSCDTimerFinish gets a fresh one.
            onFinished(this@MSCountDownTimer)
            listeners.forEach { it.onMSCDTimerFinish() }
        }
    }

    internal fun start() {
        mTimer.start()
    }

    internal fun cancel() {
        // Cancelling does not call onFinish, so listeners get no finish callback and onFinished
        // never runs.
        mTimer.cancel()
        isFinished = true
        mListeners.clear()
    }

    /**
     * 添加监听：立即回调[MSCountDownTimerListener.onMSCDTimerCreate]，并以当前剩余时间回调一次tick。
     */
    internal fun addListener(listener: MSCountDownTimerListener) {
        if (mListeners.add(listener)) {
            listener.onMSCDTimerCreate()
            listener.onMSCDTimerTick(millisUntilFinished, totalCountDownTime, countDownInterval)
        }
    }

    internal fun removeListener(listener: MSCountDownTimerListener) {
        mListeners.remove(listener)
    }
}
