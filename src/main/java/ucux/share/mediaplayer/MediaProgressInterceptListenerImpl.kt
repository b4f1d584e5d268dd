/*
 * Limits how far the user may drag a SeekBar forward. When mCanForword is false, a user drag
 * outside limitMin up to the larger of limitMax and mMaxProgress is snapped to that upper bound
 * and intercepted. mMaxProgress records the furthest progress seen from both user and programmatic
 * changes.
 */
package ucux.share.mediaplayer

import android.widget.SeekBar

import halo.common.util.orDefault

import ucux.frame.app.printDebug

/**
 * @param limitMin 限制seekBar可以拖动的左边范围值
 * @param limitMax 限制seekBar可以拖动的右边范围值
 */
class MediaProgressInterceptListenerImpl(var mCurrentProcess: Int = 0,
                                         var mCanForword: Boolean = true,
                                         val limitMin: Int = 0,
                                         var limitMax: Int = 1000) : MediaProgressInterceptListener {

    /**
     * Starts at the initial progress and only ever grows.
     */
    var mMaxProgress: Int = mCurrentProcess

    override fun onStartTrackingTouch(seekBar: SeekBar?): Boolean {
        mCurrentProcess = orDefault(seekBar?.progress, mCurrentProcess)
        return false
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean): Boolean {
        if (fromUser) {
            if (!mCanForword) {
                // For example, with limitMax 1000 and mMaxProgress 1200, a drag to 1500 snaps to
                // 1200 and is intercepted, while a drag to 800 is accepted. A drag below limitMin
                // also snaps to the upper bound.
                val max = Math.max(limitMax, mMaxProgress)
                if (progress in limitMin..max) {
                    //处于拖动范围中
                }else{
                    //不在拖动范围中，重新设置
                    printDebug("不在拖动范围中，重新设置：=${max}")
                    seekBar?.setProgress(max)
                    return true
                }
            }
            mMaxProgress = Math.max(progress, mMaxProgress)
            mCurrentProcess = progress
        } else {
            // Programmatic changes are never limited, and they extend mMaxProgress.
            mMaxProgress = Math.max(progress, mMaxProgress)
            mCurrentProcess = progress
        }
        return false
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?): Boolean {
        return false
    }
}
