/*
 * Connects a QuickInputLayout to send callbacks, image-delete events, activity results and touch
 * handling for a topic screen. attachView stores and configures the layout and registers for
 * events; detach clears it and unregisters, so the host pairs the two. A send click checks for
 * text, passes the content to whichever callbacks are set, may clear the input, then hides the
 * keyboard. The host forwards activity results and touch events here; a quick tap between the app
 * bar and the input bar hides the plugin panel and the keyboard.
 */
package ucux.app.dns.base.topic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import halo.common.android.util.hideSoftInput
import org.simple.eventbus.Subscriber
import ucux.app.utils.AppUtil
import ucux.entity.content.InfoCmtContent
import ucux.entity.content.InfoContent
import ucux.frame.view.QuickInputLayout

class TopicQuickSendHelper @JvmOverloads constructor(
    val ctx: Context,
    val infoContentCallBack: ((InfoContent) -> Unit)? = null,//内容弹框
    val infoCmtCallBack: ((InfoCmtContent) -> Unit)? = null,//评论
    val textCallBack: ((String) -> Unit)? = null,//回复
    val isClearContentAfterSendClick: Boolean = true

) {

    var sendView: QuickInputLayout? = null


    fun attachView(view: QuickInputLayout) {
        // Unregister, configure, then register: the view is set before any IMAGE_DELETE event can
        // reach this helper.
        AppUtil.unregistEventBus(this)
        this.sendView = view
        initView()
        AppUtil.registEventBus(this)
    }

    fun initView() {
        // Allows at most 8 images in 4 columns, which fills two rows.
        sendView?.maxImageCount = 8
        sendView?.imageColumnCount = 4
        sendView?.setSendClickListener(::onSendClick)
    }

    fun detach() {
        this.sendView = null
        AppUtil.unregistEventBus(this)
    }

    /**
     * Receives the image string of an IMAGE_DELETE event and removes that image from the attached
     * layout; does nothing while detached.
     */
    @Subscriber(tag = "IMAGE_DELETE")
    fun delImageByScan(data: String) {
        this.sendView?.delImageByScan(data)
    }

    private fun onSendClick(view: View?) {
        sendView?.let { sendView ->
            sendView.inputEditText.text.let { text ->
                if (text == null || text.length == 0) {
                    AppUtil.showTostMsg(ctx, "请输入内容")
                    return
                }

                // Each callback that is set runs, in the order content, comment, text, so a helper
                // given several receives the same send several times.
                infoContentCallBack?.let {
                    val infoContent = sendView.prepareInfo()
                    it.invoke(infoContent)
                }
                infoCmtCallBack?.let {
                    val infoCmtContent = sendView.prepareInfoCmtContent()
                    it.invoke(infoCmtContent)
                }
                textCallBack?.let { it.invoke(text.toString()) }
                // Clearing comes after every callback has taken its content from the layout.
                if (isClearContentAfterSendClick) {
                    sendView.clearContent()
                }
                hideSoftInput(ctx)
            }
        }
    }

    fun clearContent() {
        sendView?.clearContent()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that are not OK are dropped; of the rest, only request codes 65041 and 65042 go
        // to the layout.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        sendView?.let {
            when (requestCode) {
                65041, 65042 -> it.onActivityResult(requestCode, resultCode, data)
                else -> return
            }
        }
    }

    /**
     * Position of the last down event, reset to 0 after an up event that is not consumed.
     */
    internal var lastX: Float = 0F
    internal var lastY: Float = 0F
    /**
     * Reused buffers for getLocationInWindow, so each tap needs no new arrays.
     */
    internal var headLoc = intArrayOf(0, 0)
    internal var bottomLoc = intArrayOf(0, 0)

    /**
     * Returns true only for a quick tap in the gap that hid something; all other events return
     * false.
     */
    fun dispatchTouchEvent(ev: MotionEvent, appBar: View): Boolean {
        when {
            ev.action == MotionEvent.ACTION_DOWN -> {
                lastX = ev.x
                lastY = ev.y
            }
            ev.action == MotionEvent.ACTION_UP -> {
                val sendView = sendView
                if (sendView == null) {
                    lastX = 0F
                    lastY = 0F
                    return false
                }

                val deltaTime = ev.eventTime - ev.downTime

                // A press of 250 ms or longer counts as a hold, not a tap.
                if (deltaTime >= 250) {
                    lastX = 0F
                    lastY = 0F
                    return false
                }

                // Both distances must stay under 40 px, e.g. down at (100,300) and up at (130,320)
                // gives dx 30 and dy 20, a tap.
                val dx = Math.abs(ev.x - lastX)
                val dy = Math.abs(ev.y - lastY)

                // a short tap between the app bar and the input bar closes the plugin panel and the soft keyboard
                if (dx < 40 && dy < 40) {
                    appBar.getLocationInWindow(headLoc)
                    sendView.getLocationInWindow(bottomLoc)

                    // The gap starts at the app bar's bottom edge, e.g. top 50 plus height 150
                    // gives 200, and ends at the input bar's top.
                    val enableHideInputBarTop = headLoc[1] + appBar.height
                    val enableHideInputBarBottom = bottomLoc[1]
                    // Holds the input bar's bottom edge: its top plus its height.
                    val inputBarHeight = sendView.height + enableHideInputBarBottom
                    if (ev.y > enableHideInputBarTop && ev.y < enableHideInputBarBottom) {
                        var handled = false
                        if (sendView.isPlugShowing) {
                            sendView.hidePlugin()
                            handled = true
                        }

                        // Hides the keyboard only when that bottom edge sits more than 50 px above
                        // the screen height, e.g. 1200 against 1920.
                        if (inputBarHeight + 50 < ctx.resources.displayMetrics.heightPixels) {
                            hideSoftInput(ctx)
                            handled = true
                        }

                        return handled
                    }
                }

                // Taps that moved too far or fell outside the gap end here and reset the down
                // position.
                lastX = 0F
                lastY = 0F
            }
        }

        return false
    }
}
