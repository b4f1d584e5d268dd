/*
 * Plays a live stream inside the shared player view. Options are built with stream type 1.
 * startPlay stores the path, hides the state overlay and starts playback, and retry reloads the
 * stored path under a loading message. Error codes are turned into text through LiveBiz.
 */
package ucux.share.base

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.pili.pldroid.player.AVOptions

import ucux.frame.util.AppUtil
import ucux.live.biz.LiveBiz

/**
 * 简单的的视屏播放View
 */
class LivePlayerView
    @JvmOverloads constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0)
    : BasePlayerView(context, attrs, defStyleAttr) {

    // Kept so onRetryClick can reload the same stream; null until startPlay runs.
    var mPlayPath: String? = null

    override fun createDefaultAVOptions(): AVOptions {
        // 直播流
        return PlayerManager.buildOptions(1)
    }

    override fun startPlay(path: String) {
        mPlayPath = path
        mStateView.hide()
        mPlayView.setVideoPath(path)
        mPlayView.start()
    }

    // Failures while reconnecting are printed and shown to the user rather than thrown out of the
    // click handler.
    override fun onRetryClick(view: View?) {
        try {
            mStateView.showLoadingContent("连接中...")
            mPlayView.setVideoPath(mPlayPath)
            mPlayView.start()
        } catch (t: Throwable) {
            t.printStackTrace()
            AppUtil.showExceptionMsg(context, t)
        }
    }

    override fun getMediaDefaultErrorMessage(errorCode: Int): String {
        return LiveBiz.getLivePlayErrorMsg(errorCode)
    }
}
