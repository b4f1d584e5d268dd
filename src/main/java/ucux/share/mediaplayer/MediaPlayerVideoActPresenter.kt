/*
 * Runs a list of VideoAct actions against playback. Position-triggered (CondType 0) and
 * duration-triggered (CondType 1) actions are matched by a per-second tick, and motion-triggered
 * (CondType 2) actions are matched by intercepted events. A matched action is marked as handling
 * and may pause playback. It may also fetch its style from a request URL, bounded by a timeout,
 * before the view shows it. The action is always marked done at the end. Non-repeating actions are
 * skipped once they are done, and request subscriptions are handed to the view so it can cancel
 * them.
 */
package ucux.share.mediaplayer

import java.util.concurrent.TimeUnit

import android.os.Handler
import android.os.Looper

import rx.Observable
import rx.functions.Action1
import rx.schedulers.Schedulers

import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.app.printDebug
import ucux.live.api.LiveApi
import ucux.live.bean.video.VideoAct
import ucux.live.bean.video.VideoActStyle

class MediaPlayerVideoActPresenter(val view: MediaPlayerVideoActView,
                                   val datas: List<VideoAct>) {

    /**
     * @return true:拦击
     */
    fun onInterceptActionEvent(action: Int, duration: Long): Boolean {
        try {
            if (datas == null || datas.isEmpty()) {
                return false
            }

            // CondType 2: triggered by a motion event
            val validCond = datas.firstOrNull {
                it.CondType == 2
                        && it.MotionType == action
                        && (!it.isStateDone() || it.Repeat)
            }
            if (validCond != null) {
                processVideoActyPrepare(validCond, duration)
                return true
            } else {
                return false
            }
        } catch(e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Starts every not-done or repeating action whose Time exactly equals the argument its
     * CondType selects. For example, a CondType 0 action with Time 30 fires only on a tick where
     * currentPosition is 30, so a tick that skips 30 never fires it.
     */
    fun doScheduleTaskPerSecond(currentPosition: Long, duration: Long) {
        if (datas == null || datas.isEmpty()) {
            return
        }

        printDebug("业务参数不为空，开始查找未执行，且msg不为空，时间相等的业务参数", "MediaPlayerFragment")
        datas.forEach {
            if (it.Repeat || !it.isStateDone()) {
                // CondType 0: matches the play position; CondType 1: matches the duration
                if (it.CondType == 0
                        && it.Time == currentPosition) {
                    processVideoActyPrepare(it, duration)
                } else if (it.CondType == 1
                        && it.Time == duration) {
                    processVideoActyPrepare(it, duration)
                }
            }
        }
    }

    /**
     * The action is marked as handling before any view call or request, and the pause comes first
     * so playback stops while the content loads.
     */
    private fun processVideoActyPrepare(data: VideoAct, total: Long) {
        data.setStateHanding()

        //PropertyPause
        if (data.Pause) {
            view.processVideoActPropertyPause()
        }

        // onError and onCompleted both hide the loading indicator and continue. The action
        // therefore proceeds whether the fetch succeeded or failed, keeping its previous ActStyle
        // on failure.
        if (data.NeedRequest
                && !data.RequestUrl.isNullOrEmpty()) {
            val requestUrl = view.completVideoActRequestUrlPlaceholder(data.RequestUrl!!, total)
            val behavioralStyle = LiveApi.getVideoActStyle(requestUrl)

            val subs = behavioralStyle.apiScheduler()
                    .subscribe(object : ApiSubscriber<VideoActStyle?>() {
                        override fun onStart() {
                            super.onStart()
                            view.showRequestLoading("加载中...")
                        }

                        override fun onNext(result: VideoActStyle?) {
                            data.ActStyle = result
                        }

                        override fun onError(e: Throwable?) {
                            super.onError(e)
                            view.hideRequestLoading()
                            processVideoActyReal(data)
                        }

                        override fun onCompleted() {
                            super.onCompleted()
                            view.hideRequestLoading()
                            processVideoActyReal(data)
                        }
                    })

            // Registered with the view so the view can unsubscribe the pending request.
            view.addVideoActRequestSubscription(subs)

            // Timeout guard of RequestTimeOut seconds, with a minimum of 1; for example, a
            // RequestTimeOut of 0 waits 1 second. The check is posted to the main thread so the
            // view calls happen there.
            Observable.timer(Math.max(1, data.RequestTimeOut), TimeUnit.SECONDS)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : Action1<Long?> {
                        override fun call(t: Long?) {
                            Handler(Looper.getMainLooper()).post {
                                try {
                                    // RxJava's subscribe unsubscribes the subscriber after a
                                    // terminal event, so this branch runs only when the request is
                                    // still pending. This prevents processVideoActyReal from
                                    // running a second time.
                                    if (!subs.isUnsubscribed) {
                                        subs.unsubscribe()
                                        view.hideRequestLoading()
                                        processVideoActyReal(data)
                                    }
                                } catch(e: Throwable) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    })
        } else {
            processVideoActyReal(data)
        }
    }

    /**
     * The finally block marks the action done even if a view call throws. Without a style, only
     * motion actions reach the view.
     */
    private fun processVideoActyReal(data: VideoAct) {
        try {
            if (data.ActStyle != null) {
                processVideoActStyle(data)
            } else {
                if (data.CondType == 2) {
                    view.processVideoActMotion(data.MotionType)
                }
            }
        } finally {
            data.setStateDone()
        }
    }

    /**
     * ActCont takes priority. Otherwise the whole action is rendered only when both Msg and
     * ActBtns are non-empty, and in every other case nothing is shown.
     */
    private fun processVideoActStyle(data: VideoAct) {
        if (data.ActStyle == null) {
            return
        }

        val style = data.ActStyle!!

        if (style.ActCont != null) {
            view.processVideoActCont(style.ActCont)
        } else {
            if (!style.Msg.isNullOrEmpty()) {
                val btns = style.ActBtns
                if (!btns.isNullOrEmpty()) {
                    view.renderVideoActStyle(data)
                }
            }
        }
    }
}
