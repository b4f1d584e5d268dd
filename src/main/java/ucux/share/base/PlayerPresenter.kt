/*
 * Drives a player screen from a Uri: with a "sid" query parameter it loads the player model
 * through the subclass's request, otherwise it builds the model from the Uri, and then hands the
 * model or an error to the view. While a sid exists, a Handler-posted task polls play statistics
 * and re-posts itself after each non-null result. Subclasses supply the requests and the Uri
 * conversion. Callers start polling with startStatisTimer and end it with stopStatisTimer.
 */
package ucux.share.base

import android.net.Uri
import android.os.Handler
import halo.common.util.orDefault
import rx.Observable
import rx.Subscription
import ucux.lib.UxException
import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.live.bean.temp.PlayerModel
import ucux.live.bean.temp.PlayerStatisModel
import ucux.live.share.base.PlayerActivityView

abstract class PlayerPresenter<T : PlayerModel>(val mData: Uri, val view: PlayerActivityView<T>) {

    var mPlayModel: T? = null

    protected val sid by lazy { mData.getQueryParameter("sid") }
    protected val extraparams by lazy { mData.getQueryParameter("extraparams").orEmpty() }
    private val path by lazy { mData.path }

    /**
     * Handler() binds to the Looper of whichever thread first reads this lazy property, so the
     * polling task runs on that thread.
     */
    val mHandler: Handler by lazy { Handler() }

    private var mStatisSubscription: Subscription? = null

    /**
     * The loop continues only through onNext: an error or a null result schedules nothing, so
     * polling stops until updateStatisInfo is called again.
     */
    private val mPlayCntRunnable = Runnable {
        try {
            val ob = createStatisTask()
            mStatisSubscription = ob.apiScheduler().subscribe(object : ApiSubscriber<PlayerStatisModel?>() {
                override fun onError(e: Throwable?) {
                    try {
                        e?.printStackTrace()
                        view.renderPlayCntText(null)
                    } catch(e: Throwable) {
                        e.printStackTrace()
                    }
                }

                override fun onNext(result: PlayerStatisModel?) {
                    if (result != null) {
                        view.renderPlayCntText(result)
                        // Interval is taken as seconds, e.g. 15 gives 15000 ms; a zero or negative
                        // interval falls back to the 30_000 ms default.
                        var delayTime = result.interval.times(1000).takeIf { it > 0 }.orDefault(30_000)
                        println("间隔获取统计数据时间 ＝ ${delayTime}")
                        updateStatisInfo(delayTime)
                    }
                }
            })
        } catch(e: Exception) {
            e.printStackTrace()
        }
    }

    protected abstract fun createStatisTask(): Observable<PlayerStatisModel>

    fun updateStatisInfo(delayTime: Long) {
        // Without a sid there is no statistics source, so nothing is scheduled.
        if (sid.isNullOrEmpty()) return
        mHandler.run {
            // Removing first keeps at most one pending run, so repeated calls reset the delay
            // instead of stacking polls.
            removeCallbacks(mPlayCntRunnable)
            postDelayed(mPlayCntRunnable, delayTime)
        }
    }

    fun startStatisTimer() {
        // The first fetch is posted after 100 ms.
        updateStatisInfo(100)
    }

    fun stopStatisTimer() {
        // Clears every callback and message on mHandler, not only the polling task, and then
        // cancels the request in flight.
        mHandler.removeCallbacksAndMessages(null)
        mStatisSubscription?.unsubscribe()
    }

    /**
     * Results reach the view asynchronously when the model comes from the sid request.
     */
    fun init() {
        val sid0 = sid
        if (sid0.isNullOrEmpty()) {
            initByUriData()
        } else {
            initBySid(sid0!!)
        }
    }

    private fun initByUriData() {
        val pModel = uriToModel(mData)
        // Stored even when null, so createResponseData then reports an empty Url.
        mPlayModel = pModel
        if (pModel == null) {
            view.renderErrorInit(UxException("无法识别的操作：$mData"))
        } else {
            view.renderPlayerView(pModel)
        }
    }

    private fun initBySid(sid: String) {
        requestPlayInfoAsync(createPlayInfoBySidRequest(sid))
    }

    private fun requestPlayInfoAsync(ob: Observable<T>) {
        // This subscription is not kept, so stopStatisTimer does not cancel it.
        ob.apiScheduler().subscribe(object : ApiSubscriber<T?>() {

            override fun onStart() {
                view.renderGetPlayInfoLoading()
            }

            override fun onCompleted() {
                view.hideLoadingDialog()
            }

            override fun onError(e: Throwable?) {
                view.renderErrorInit(e)
            }

            override fun onNext(result: T?) {
                mPlayModel = result
                if (result == null) {
                    view.renderErrorInit(UxException("获取播放信息失败：data＝null"))
                } else {
                    view.renderPlayerView(result)
                }
            }
        })
    }

    /**
     * @param position 播放进度
     */
    fun exitPlayer(position: Long, maxPosition: Long) {
        val sid0 = sid
        if (sid0.isNullOrEmpty()) {
            view.renderExitSuccess()
            return
        }
        // The request is not awaited and its errors are dropped, so the view reports a successful
        // exit whatever the request's outcome.
        createExitPlayerRequest(position, maxPosition, sid0!!).apiScheduler().subscribe({ }, { error -> })
        view.renderExitSuccess()
    }

    protected abstract fun createPlayInfoBySidRequest(sid: String): Observable<T>

    protected abstract fun createExitPlayerRequest(position: Long, maxPosition: Long, sid: String): Observable<Any>

    abstract protected fun uriToModel(uri: Uri): T?

    fun createResponseData(duration: Long, position: Long, maxPosition: Long): Map<String, Any?> {
        // Sid is null when the Uri has no sid parameter.
        return mapOf("Sid" to sid,
                "Url" to (mPlayModel?.url ?: ""),
                "Duration" to duration,
                "Position" to position,
                "MaxPosition" to maxPosition,
                "ExtraParams" to extraparams)
    }

}
