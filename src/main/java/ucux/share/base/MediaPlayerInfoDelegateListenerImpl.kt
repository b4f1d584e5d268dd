/*
 * Fans the player's info events out to optional listeners. Any custom PLOnInfoListener sees every
 * event first. Codes 3 and 10002 then fire the start callback, and code 10004 records extra as the
 * current position before firing the playing callback. currentPosition can be read from outside,
 * but only this class updates it.
 */
package ucux.share.base

import android.util.Log

import com.pili.pldroid.player.PLOnInfoListener
import com.pili.pldroid.player.widget.PLVideoTextureView

class MediaPlayerInfoDelegateListenerImpl(playView: PLVideoTextureView, autoFixRotate: Boolean = true) : PLOnInfoListener {

    var mAutoFixRotate = autoFixRotate
    private var mCustomInfoListener: PLOnInfoListener? = null
    private var mStartListener: (() -> Unit)? = null
    private var mOnPlayingListenr: (() -> Unit)? = null
    /**
     * Starts at the view's position when the object is constructed and afterwards changes only on
     * info code 10004.
     */
    var currentPosition = playView.currentPosition
        private set
    private var mConnectListener: ((connectTime: Int, isFirstConnect: Int) -> Unit)? = null


    fun setOnMediaPlayerStartListener(listener: (() -> Unit)?) {
        mStartListener = listener
    }

    fun setOnMediaPlayerPlayingListener(listener: (() -> Unit)?) {
        mOnPlayingListenr = listener
    }

    @Deprecated("调试代码")
    fun setOnMediaPlayerConnectListener(listener: ((connectTime: Int, isFirstConnect: Int) -> Unit)?) {
        mConnectListener = listener
    }

    fun setOnMediaPlayerInfoListener(listener: PLOnInfoListener?) {
        mCustomInfoListener = listener
    }

    /**
     * Exceptions from any listener are caught and printed, so they are not propagated to the
     * caller. A throwing custom listener also skips the start and playing callbacks for that
     * event.
     */
    override fun onInfo(what: Int, extra: Int) {
        try {
            Log.d("ON_INFO", "what=$what extra=$extra")
            mCustomInfoListener?.onInfo(what, extra)
            // 开始播放
            if (what == 3 || what == 10002) {
                mStartListener?.invoke()
            } else if (10004 == what) {
                // 播放中，extra 为当前位置
                currentPosition = extra.toLong()
                mOnPlayingListenr?.invoke()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

}
