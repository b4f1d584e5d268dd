/*
 * Ties the player screens' lifecycle to a presenter. From onCreate until onDestroy a main-thread
 * handler runs one runnable every second; each tick adds a second to the play count while
 * isPlaying() is true, then calls the subclass task. finish() works in two passes: the first call
 * asks the presenter to report the exit with the current and furthest position, and the screen
 * closes only when renderExitSuccess or renderErrorInit sets the exit flag and calls finish again.
 */
package ucux.live.share.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper

import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.util.AppUtil
import ucux.live.bean.temp.PlayerModel
import ucux.share.base.PlayerPresenter

/**
 * Base of the player screens (video, live play, live push): owns the presenter, counts how many
 * seconds the media has actually been playing ([duration]), runs a once-per-second task for the
 * subclasses, and reports the exit to the presenter before the screen closes.
 */
abstract class BasePlayerActivity<T : PlayerModel> : BaseActivityWithSkin(), PlayerActivityView<T> {

    protected abstract val mPresenter: PlayerPresenter<T>

    /** Seconds spent playing while this screen was open. */
    private var mPlayDuration = 0L

    /** Set once the exit was reported, so finish() closes the screen for real. */
    private var mIsExit = false

    /**
     * Bound to the main looper, so the tick, isPlaying() and the subclass task all run on the UI
     * thread.
     */
    private val mScheduleHandler = Handler(Looper.getMainLooper())

    private val mScheduleRunnable = object : Runnable {
        override fun run() {
            // Errors from isPlaying or the subclass task are caught so the repost below still
            // runs, and the ticks never stop while the screen exists.
            try {
                if (isPlaying())
                    mPlayDuration++
                doScheduleTaskPerSecond()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            mScheduleHandler.postDelayed(this, 1000)
        }
    }

    /** Whether the media is playing (or streaming) right now. */
    abstract fun isPlaying(): Boolean

    /** Called once a second while the screen exists. */
    open fun doScheduleTaskPerSecond() {
    }

    override val duration: Long
        get() = mPlayDuration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes any pending tick before posting, so at most one chain of ticks is queued; the
        // first tick comes one second after creation.
        mScheduleHandler.removeCallbacks(mScheduleRunnable)
        mScheduleHandler.postDelayed(mScheduleRunnable, 1000)
    }

    override fun onDestroy() {
        // Passing null removes every pending callback and message, which stops the tick chain so
        // it does not outlive the screen.
        mScheduleHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun renderErrorInit(e: Throwable?) {
        hideLoadingDialog()
        if (e != null)
            AppUtil.onActivityLoadError(this, e)
        // A failed load closes the screen straight away, without the exit report through the
        // presenter.
        mIsExit = true
        finish()
    }

    override fun renderGetPlayInfoLoading() {
        showRequestLoading("加载中...")
    }

    override fun hideLoadingDialog() {
        hideRequestLoading()
    }

    override fun renderExitSuccess() {
        mIsExit = true
        finish()
    }

    /**
     * The first finish reports the play progress through the presenter, which answers with
     * [renderExitSuccess]; that one closes the screen.
     */
    override fun finish() {
        if (mIsExit) {
            super.finish()
            return
        }
        try {
            mPresenter.exitPlayer(currentPosition, maxPosition)
        } catch (e: Throwable) {
            e.printStackTrace()
            // If the report throws, the screen closes at once instead of waiting for the
            // presenter's answer.
            renderExitSuccess()
        }
    }
}
