/*
 * Collects playback statistics for one resource at a time and reports them to the server through
 * LiveApi. startStatistics first sends an exit report for any previous resource and resets state.
 * It then starts a one-second RxJava tick that samples the player through Interaction and
 * schedules the report runnable on a Handler. The tick adds one to mContinueTime for each second
 * of playing and tracks the current and furthest positions. The runnable sends these values while
 * playing and reposts itself at the server's interval. onDestroy sends the final exit report and
 * stops both loops.
 */
package ucux.mdl.media.player.ux

import android.os.Handler

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import rx.Subscription

import java.util.concurrent.TimeUnit

import halo.common.util.orDefault

import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.live.api.LiveApi
import ucux.live.bean.temp.PlayerStatisModel

/**
 * 点播播放器使用统计
 * 统计内容包括，连续播放时长，播放总时长，播放视频进度等
 */
class UxMediaPlayerUsageStatistics(val interaction: Interaction) {

    /**
     * Stays empty until startStatistics runs, and stopStatistics and updateStatisInfo do nothing
     * while it is empty.
     */
    private var mResId = ""
    private var mCurrentPosition = 0L
    private var mMaxPosition = 0L
    /**
     * Counts the seconds of playing seen by the tick since the last startStatistics, which resets
     * it to 0.
     */
    private var mContinueTime = 0L

    private var mContinueTimeTask: Disposable? = null
    /**
     * Handler() binds to the looper of the thread that first reads this lazy property, so the
     * runnable runs on that thread.
     */
    private val mHandler: Handler by lazy { Handler() }
    private var mStatisSubscription: Subscription? = null
    private val mPlayCntRunnable = object : Runnable {
        override fun run() {
            try {
                if (!interaction.isMediaPlayerPlaying())
                    // When paused, no report is sent and the check runs again in 5 seconds.
                    updateStatisInfo(5000)
                else {
                    val requester = LiveApi.getVideoStatis(
                            mResId,
                            mContinueTime,
                            interaction.getMediaPlayerDuration(),
                            mCurrentPosition,
                            mMaxPosition,
                            null
                    )
                    // The subscription is kept so that onDestroy can unsubscribe a report that is
                    // still in flight.
                    mStatisSubscription = requester.apiScheduler()
                            .subscribe(object : ApiSubscriber<PlayerStatisModel?>() {
                                override fun onError(e: Throwable?) {
                                    e?.printStackTrace()
                                }

                                override fun onNext(result: PlayerStatisModel?) {
                                    result?.let {
                                        // server interval is in seconds; fall back to 30s when not positive
                                        val interval = it.interval.times(1000)
                                                .let { ms -> (if (ms > 0) ms else null).orDefault(30000) }
                                        updateStatisInfo(interval)
                                    }
                                }
                            })
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun startStatistics(resId: String, currentPosition: Long, maxPosition: Long) {
        // This runs before the fields are overwritten so that the exit report carries the previous
        // resource's id, positions and time.
        stopStatistics()

        mResId = resId
        mCurrentPosition = currentPosition
        mMaxPosition = maxPosition

        startContinueTimeCalculateTask()
        updateStatisInfo(1000)
    }

    private fun startContinueTimeCalculateTask() {
        mContinueTimeTask?.dispose()
        mContinueTime = 0L

        mContinueTimeTask = Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    try {
                        if (interaction.isMediaPlayerPlaying() && mResId.isNotEmpty()) {
                            mCurrentPosition = interaction.getMediaPlayerCurrentPosition()
                            // The furthest position only grows, so seeking backwards does not
                            // lower it.
                            if (mMaxPosition < mCurrentPosition) {
                                mMaxPosition = mCurrentPosition
                            }
                            accumulateContinueTime()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, {
                    it.printStackTrace()
                })
    }

    private fun accumulateContinueTime() {
        mContinueTime += 1
    }

    fun getDuration() = mContinueTime

    private fun stopStatistics() {
        if (mResId.isEmpty()) return

        val requester =  LiveApi.exitVideoPlay(mResId, mCurrentPosition, mMaxPosition
                , mContinueTime)
        requester.apiScheduler().subscribe({

        }, {

        })
    }

    internal fun updateStatisInfo(delayTime: Long) {
        if (mResId.isEmpty()) return

        // Removing first keeps at most one report run pending; for example, a 5000 ms recheck is
        // replaced by the 1000 ms run from a new startStatistics.
        mHandler.removeCallbacks(mPlayCntRunnable)
        mHandler.postDelayed(mPlayCntRunnable, delayTime)
    }

    fun onDestroy() {
        stopStatistics()
        mContinueTimeTask?.dispose()
        mHandler.removeCallbacksAndMessages(null)
        mStatisSubscription?.unsubscribe()
    }

    interface Interaction {
        fun getMediaPlayerDuration(): Long
        fun getMediaPlayerCurrentPosition(): Long
        fun isMediaPlayerPlaying(): Boolean
    }
}
