/*
 * Plays on-demand media in the shared player view with stream type 0. startPlay either resumes the
 * current path, seeking when needed, or loads a new path with options that carry a start position
 * truncated to whole seconds. Clicks on the blank area can toggle an attached media controller,
 * and the caller's blank-area callback is stored here and consulted after the toggle. Retry
 * restarts the stored path from the position held by the info listener wrapper.
 */
package ucux.share.base

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.pili.pldroid.player.AVOptions
import com.pili.pldroid.player.IMediaController

import halo.common.util.orDefault

import ucux.frame.util.AppUtil

/**
 * 视频播放View
 */
class MediaPlayerView @JvmOverloads
    constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0)
    : BasePlayerView(context, attrs, defStyleAttr) {


    private var mPlayPath: String? = null

    private var mAutoHideOrShowMediaControllerOnBlankClick = false
    protected var mRealBlackAreaClickCallback: (() -> Boolean)? = null
    protected var mPlayController: IMediaController? = null


    override fun initViews() {
        super.initViews()
        // Registers the toggle with the base class directly, because this class's own override
        // only stores callbacks.
        super.setOnMediaPlayerBlankAreaListener { onBlackAreaClick() }
    }

    private fun onBlackAreaClick(): Boolean {

        if (mAutoHideOrShowMediaControllerOnBlankClick) {
            if (mPlayController?.isShowing.orDefault(false)) {
                mPlayController?.hide()
            } else {
                mPlayController?.show()
            }
        }

        // The stored callback's answer wins; without one, the result is whether auto toggling is
        // enabled.
        return mRealBlackAreaClickCallback?.invoke() ?: mAutoHideOrShowMediaControllerOnBlankClick
    }


    override fun createDefaultAVOptions(): AVOptions {
        return PlayerManager.buildOptions(0)
    }


    fun setAutoHideOrShowMediaControllerOnBlankClick(value: Boolean) {
        mAutoHideOrShowMediaControllerOnBlankClick = value
    }

    // Overridden so callers' callbacks are kept here and chained after the controller toggle
    // instead of replacing it.
    override fun setOnMediaPlayerBlankAreaListener(callback: (() -> Boolean)?) {
        mRealBlackAreaClickCallback = callback
    }


    fun setMediaController(controller: IMediaController) {
        mPlayView.setMediaController(controller)
        mPlayController = controller
    }

    fun getCurrentPosition(): Long {
        return mPlayView.currentPosition
    }

    fun getDuration(): Long {
        return mPlayView.duration
    }


    override fun startPlay(path: String) {
        startPlay(path,0)
    }

    /**
     * 开始播放
     *
     * @param path 播放地址
     * @param position 毫秒数
     */
    fun startPlay(path: String, position: Long = 0) {
        // Truncates to whole seconds, e.g. 12345 ms becomes 12000 ms.
        var realMsec = (position / 1000) * 1000
        if (path == mPlayPath) {
            // For the same path, a position exactly equal to the current one does nothing.
            // Otherwise playback resumes, and a seek happens only for positions of 1000 ms or
            // more.
            if (position == mPlayView.currentPosition) return
            mPlayView.start()
            if (realMsec > 0) {
                mPlayView.seekTo(realMsec)
            }

        } else {
            mPlayPath = path
            // A new path gets fresh options so its start position applies when it opens. Negative
            // positions are clamped to 0, and buildOptions leaves the position out when it is 0.
            mPlayView.setAVOptions(createAVOptions(realMsec.toInt().coerceAtLeast(0)))
            mPlayView.setVideoPath(path)
            mPlayView.start()
        }
    }

    private fun createAVOptions(startPosition: Int = 0): AVOptions {
        return PlayerManager.buildOptions(0, startPosition = startPosition)
    }

    // Sets the source without starting and records the path, so a later startPlay with the same
    // path takes the resume branch.
    fun preparePath(path: String) {
        mPlayPath = path
        mPlayView.setVideoPath(path)
    }


    override fun getMediaDefaultErrorMessage(errorCode: Int): String {
        return PlayerManager.getMediaPlayerErrorMessage(errorCode)
    }

    override fun onRetryClick(view: View?) {
        try {
            mStateView.showLoadingContent("连接中...")
            // Uses the last position reported through the info listener, so retry continues near
            // where playback stopped.
            val currentPosition = this.mInfoListenerWrapper.currentPosition
            startPlay(mPlayPath.orEmpty(), currentPosition)
        } catch (t: Throwable) {
            t.printStackTrace()
            AppUtil.showExceptionMsg(context, t)
        }
    }
}
