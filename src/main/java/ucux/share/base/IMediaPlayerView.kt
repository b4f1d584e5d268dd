/*
 * Declares what a player view offers its hosts: lifecycle forwarding, a play-state query, starting
 * playback of a path, and registration of start, info, error, completion and blank-area callbacks.
 */
package ucux.share.base

import com.pili.pldroid.player.PLOnCompletionListener
import com.pili.pldroid.player.PLOnErrorListener
import com.pili.pldroid.player.PLOnInfoListener

interface IMediaPlayerView {
    fun onPause()
    fun onResume()
    fun onDestroy()
    fun isPlaying(): Boolean
    fun setAutoFixRotate(auto: Boolean)
    fun startPlay(path: String)
    fun setOnMediaPlayerInfoListener(listener: PLOnInfoListener)
    fun setOnMediaPlayerErrorListener(listener: PLOnErrorListener?)
    fun setOnMediaPlayerCompleteListener(listener: PLOnCompletionListener?)
    fun setOnMediaPlayerStartListener(callback: (() -> Unit)?)
    /**
     * The callback's Boolean is returned as the touch result.
     */
    fun setOnMediaPlayerBlankAreaListener(callback: (() -> Boolean)?)
}
