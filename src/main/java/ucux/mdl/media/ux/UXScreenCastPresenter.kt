/*
 * Reports screen-cast playback outcomes to the server on top of the base presenter's player
 * callbacks. A player start or a player error goes through postScreenCastComplete, which picks the
 * live or the video request model by isLive and sends it through LiveApi. Both models take
 * videoResId as their resource ID. Server results are only logged or printed.
 */
package ucux.mdl.media.ux

import android.util.Log

import ucux.core.content.net.base.apiScheduler
import ucux.live.api.LiveApi
import ucux.mdl.media.post.screencast.ScreenCastManager
import ucux.mdl.media.post.screencast.ui.ScreenCastPresenter
import ucux.mdl.media.post.screencast.ui.ScreenCastUI

class UXScreenCastPresenter(host: ScreenCastUI.Host, val isLive:Boolean = false) : ScreenCastPresenter(host) {
    /**
     * Must be set before playback events arrive. If it is null or empty, all reporting is skipped.
     * A non-numeric value makes toLong throw, which the callers' try blocks catch and print.
     */
    var videoResId: String? = null

    override fun onPlayerStart() {
        super.onPlayerStart()
        postStartMonitor()
    }

    private fun postStartMonitor() {
        if (videoResId.isNullOrEmpty()) {
            return
        }
        try {
            postScreenCastComplete(true, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPlayerError(what: Int, extra: Int) {
        super.onPlayerError(what, extra)
        postErrorMonitor(what, extra)
    }

    private fun postErrorMonitor(what: Int, extra: Int) {
        if (videoResId.isNullOrEmpty()) {
            return
        }
        try {
            // The message is the manager's text for what, followed by " what=<what>
            // extra=<extra>", so the raw codes always reach the server.
            postScreenCastComplete(false, ScreenCastManager.getPlayerErrorMessage(what) + " what=" + what + " extra=" + extra)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun postScreenCastComplete(isSuccess: Boolean, msg: String?) {
        if(isLive){
            postLiveScreenCastComplete(isSuccess,msg)
        }else{
            postVideoScreenCastComplete(isSuccess,msg)
        }
    }

    private fun postVideoScreenCastComplete(isSuccess: Boolean, msg: String?) {
        val req = VideoThrowScreenReqModel()
        req.VideoResID = videoResId!!.toLong()
        req.IsSuccess = isSuccess
        req.Msg = msg
        val observable = LiveApi.throwScreenCompleted(req)
        observable.apiScheduler()
                .subscribe({
                    Log.d("UXScreenCastPresenter", "postStartMonitorSuccess")
                }, { e -> e.printStackTrace() })

    }

    private fun postLiveScreenCastComplete(isSuccess: Boolean, msg: String?) {
        val req = LiveThrowScreenReqModel()
        req.LiveResID = videoResId!!.toLong()
        req.IsSuccess = isSuccess
        req.Msg = msg
        val observable = LiveApi.throwLiveScreenCompleted(req)
        observable.apiScheduler()
                .subscribe({
                    Log.d("UXScreenCastPresenter", "postStartMonitorSuccess")
                }, { e -> e.printStackTrace() })

    }

}
