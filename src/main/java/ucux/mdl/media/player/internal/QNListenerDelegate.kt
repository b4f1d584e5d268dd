/*
 * Receives the Pili player's info and completion callbacks and forwards them to the app's
 * MediaPlayer listener interfaces. Owners assign the three nullable listener fields, and any field
 * left null is simply skipped.
 */
package ucux.mdl.media.player.internal

import com.pili.pldroid.player.PLOnCompletionListener
import com.pili.pldroid.player.PLOnInfoListener
import ucux.mdl.media.player.MediaPlayer

class QNListenerDelegate : PLOnInfoListener, PLOnCompletionListener {
    var infoListener: MediaPlayer.OnInfoListener? = null

    var startListener: MediaPlayer.OnStartListener? = null
    var completeListener: MediaPlayer.OnCompleteListener? = null

    override fun onInfo(what: Int, extra: Int) {
        try {
            // Codes 701 and 702 report buffering start and end. Codes 3 and 10002 both count as
            // playback start and also end buffering, so a buffering state clears once playback
            // begins. Other codes are ignored, and exceptions from listeners are printed rather
            // than passed back to the player.
            when (what) {
                701 ->
                    //开始缓冲
                    infoListener?.onMediaPlayerBuffering()
                702 ->
                    //缓冲结束
                    infoListener?.onMediaPlayerBufferingEnd()

                3,
                10002 -> {
                    startListener?.onMediaPlayerStart()
                    infoListener?.onMediaPlayerBufferingEnd()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCompletion() {
        completeListener?.onMediaPlayerComplete()
    }
}
