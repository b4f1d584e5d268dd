/*
 * Share front end made by QQ.buildQQAction. Both share methods ignore the activity and parameters
 * and report failure to the listener straight away, on the calling thread.
 */
package halo.android.integration.qq.impl

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import halo.android.integration.qq.QQ
import halo.android.integration.qq.model.QQApiResult

/**
 * QQ 操作（分享到QQ、分享到QQ空间）。
 *
 * The QQ open SDK is not part of this build, so nothing can be handed to QQ: every share is
 * answered at once through [QQShareListener.onQQApiFailed] with [QQ.ERROR_QQ_UNAVAILABLE].
 */
class QQAction(activity: Activity, val appId: String?) {

    /**
     * The application context is kept instead of the activity, so this object does not keep the
     * screen alive.
     */
    private val appContext = activity.applicationContext

    fun shareToQQ(activity: Activity, params: Bundle, listener: QQShareListener?) {
        reportUnavailable(listener)
    }

    fun shareToQZone(activity: Activity, params: Bundle, listener: QQShareListener?) {
        reportUnavailable(listener)
    }

    /**
     * Forwards an activity result to the pending QQ request. No request is ever started without
     * the QQ SDK, so there is never a result to hand on.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    private fun reportUnavailable(listener: QQShareListener?) {
        // The detail only tells the two cases apart; the code and message are the same either way,
        // and a null listener gets nothing.
        val detail = if (QQ.isQQInstalled(appContext)) "QQ SDK unavailable" else "QQ not installed"
        listener?.onQQApiFailed(QQApiResult(QQ.ERROR_QQ_UNAVAILABLE, QQ.MSG_QQ_UNAVAILABLE, detail))
    }
}
