/*
 * Turns an ad's clickUrl into a string list when built, then fills coordinate placeholders in it
 * from touch events: a down fills the down-point tokens, and an up fills the up-point tokens and
 * reports the click through ADResponseManager. urlArrays is replaced by each result, so a token
 * filled once stays filled, and down tokens stay unfilled if no down comes first.
 */
package ucux.mdl.common.ad

import android.view.MotionEvent

import com.fenrovio.integration.converter.toObjectList

import ucux.entity.common.AD

/**
 * 广告事件处理
 */
class ADTouchHandler
/**
 * 构造者
 *
 * @param ad 广告实体
 */
(
    /**
     * 广告实体
     */
    var ad: AD) {

    //url数组
    var urlArrays: List<String>

    init {
        try {
            // A failed parse or a null result (the !! throws) leaves an empty list, so later
            // touches substitute nothing.
            urlArrays = toObjectList(this.ad.clickUrl, String::class.java)!!
        } catch (e: Exception) {
            e.printStackTrace()
            urlArrays = emptyList()
        }

    }

    fun handleTouch(event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val x = event.x
            val y = event.y

            val rawX = event.rawX
            val rawY = event.rawY
            // View-relative x/y fill AD_CLK tokens; screen rawX/rawY fill SCRN tokens.
            urlArrays = urlArrays.map {
                it.replace(".AD_CLK_PT_DOWN_X.", x.toString())
                        .replace(".AD_CLK_PT_DOWN_Y.", y.toString())
                        .replace(".SCRN_CLK_PT_DOWN_X.", rawX.toString())
                        .replace(".SCRN_CLK_PT_DOWN_Y.", rawY.toString())
            }
        } else if (event.action == MotionEvent.ACTION_UP) {
            val x = event.x
            val y = event.y
            val rawX = event.rawX
            val rawY = event.rawY
            urlArrays = urlArrays.map {
                it.replace(".AD_CLK_PT_UP_X.", x.toString())
                        .replace(".AD_CLK_PT_UP_Y.", y.toString())
                        .replace(".SCRN_CLK_PT_UP_X.", rawX.toString())
                        .replace(".SCRN_CLK_PT_UP_Y.", rawY.toString())
            }
            ADResponseManager.tryResponseClick(ad, urlArrays)
        }
    }
}
