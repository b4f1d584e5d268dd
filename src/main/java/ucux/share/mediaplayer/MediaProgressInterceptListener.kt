/*
 * Lets a listener see SeekBar events first. Each method returns true to mark its event as
 * intercepted.
 */
package ucux.share.mediaplayer

import android.widget.SeekBar

interface MediaProgressInterceptListener {
    /**
     * @return true:拦击seekbar(progresschang)事件
     */
    fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean): Boolean

    /**
     * @return true:拦击seekbar(onStartTrackingTouch)事件
     */
    fun onStartTrackingTouch(seekBar: SeekBar?): Boolean

    /**
     * @return true:拦击seekbar(onStopTrackingTouch)事件
     */
    fun onStopTrackingTouch(seekBar: SeekBar?): Boolean
}
