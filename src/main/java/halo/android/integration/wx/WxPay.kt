/*
 * Builds WeChat payment requests, keeps the pay listeners, and decides how payments and H5 payment
 * pages are handled. senPayReq never calls sendReq. Once WeChat is found installed, it posts an
 * ERR_UNSUPPORT error to the listeners on the main thread. onPayResp also forwards every result
 * from a pay entry activity as an error, so listeners only ever receive onWxCallBackError from
 * this object.
 */
package halo.android.integration.wx

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.WebView
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import halo.android.share.wx.iml.WxPayResponseListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 微信支付。
 *
 * Payment is not available in this build: the payment service stands in and answers every
 * payment as not paid. [senPayReq] still checks that WeChat is installed, then reports a failed
 * payment to the listeners; no request reaches WeChat and no success is ever reported.
 */
object WxPay {

    private const val TAG = "WxPay"

    /** Message given to the listeners for a payment answered by the stand-in. */
    const val MSG_PAY_UNAVAILABLE = "微信支付不可用"

    private const val WX_H5_PAY_URL = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb"
    private const val WX_H5_PAY_SCHEMA = "weixin://wap/pay"

    /**
     * Copy-on-write list: dispatch iterates a snapshot, so a listener may add or remove listeners
     * during a callback without disturbing the loop.
     */
    private val payListeners = CopyOnWriteArrayList<WxPayResponseListener>()
    /**
     * Lazy, so the main-thread handler is only created when the first payment is started.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun addPayListener(listener: WxPayResponseListener) {
        // Duplicates are ignored, so one listener is called once per answer.
        if (!payListeners.contains(listener)) {
            payListeners.add(listener)
        }
    }

    @JvmStatic
    fun removePayListener(listener: WxPayResponseListener) {
        payListeners.remove(listener)
    }

    /**
     * Builds the app payment request from the server's signed order. A callback class name sends
     * the result to that activity instead of the default &lt;package&gt;.wxapi.WXPayEntryActivity.
     */
    @JvmStatic
    @JvmOverloads
    fun buildPayReq(appId: String?, partnerId: String?, prepayId: String?, packageValue: String?,
                    nonceStr: String?, timeStamp: String?, sign: String?,
                    callbackClassName: String? = null): PayReq {
        val req = PayReq()
        req.appId = appId
        req.partnerId = partnerId
        req.prepayId = prepayId
        req.packageValue = packageValue
        req.nonceStr = nonceStr
        req.timeStamp = timeStamp
        req.sign = sign
        // Null and empty both count as no name. Options are only attached when a real name is
        // given.
        if (!callbackClassName.isNullOrEmpty()) {
            val options = PayReq.Options()
            options.callbackClassName = callbackClassName
            req.options = options
        }
        return req
    }

    /**
     * Starts a payment. The stand-in answers unpaid: once WeChat is found installed, the pay
     * listeners get [onWxCallBackError][WxPayResponseListener.onWxCallBackError] with
     * [BaseResp.ErrCode.ERR_UNSUPPORT], posted to the main thread like a real WeChat answer.
     *
     * @return true when an answer will reach the listeners
     * @throws WxNotInstalledException when WeChat is not installed
     */
    @JvmStatic
    @Throws(WxNotInstalledException::class)
    fun senPayReq(context: Context, appId: String?, req: PayReq): Boolean {
        // A null or empty appId is treated the same as WeChat being missing, and throws
        // WxNotInstalledException.
        if (appId.isNullOrEmpty() || !Wx.isWxAppInstalled(context, appId)) {
            throw WxNotInstalledException()
        }
        Log.w(TAG, "payment service unavailable, order ${req.prepayId} answered as not paid")
        // Posted instead of called directly, so listeners run on the main thread after senPayReq
        // has returned, even when it is called from another thread.
        mainHandler.post {
            dispatchError(null, BaseResp.ErrCode.ERR_UNSUPPORT, MSG_PAY_UNAVAILABLE)
        }
        return true
    }

    /**
     * Called by a WeChat pay entry activity with a pay result. Requests never reach WeChat here,
     * so no result belongs to a payment of this app: every result is passed on as not paid.
     */
    @JvmStatic
    fun onPayResp(activity: Activity, resp: PayResp) {
        // A success code is rewritten to ERR_UNSUPPORT. Any other code, for example a user cancel,
        // passes through unchanged.
        val code = if (resp.errCode == BaseResp.ErrCode.ERR_OK) BaseResp.ErrCode.ERR_UNSUPPORT else resp.errCode
        dispatchError(activity, code, resp.errStr ?: MSG_PAY_UNAVAILABLE)
    }

    /**
     * activity is null for answers that come from senPayReq, so listeners must accept a null
     * activity.
     */
    private fun dispatchError(activity: Activity?, code: Int, msg: String?) {
        for (listener in payListeners) {
            listener.onWxCallBackError(activity, code, msg)
        }
    }

    /**
     * The scheme WeChat H5 payment pages redirect to, which only the WeChat app can open.
     */
    @JvmStatic
    fun isH5PaySchema(url: String?): Boolean {
        // Case-insensitive prefix match; a null url never matches.
        return url != null && url.startsWith(WX_H5_PAY_SCHEMA, ignoreCase = true)
    }

    @JvmStatic
    fun isH5PayUrl(url: String?): Boolean {
        return url != null && url.startsWith(WX_H5_PAY_URL, ignoreCase = true)
    }

    /**
     * Loads url in the web view. A WeChat H5 payment page is a payment: the stand-in does not
     * open it (the order stays unpaid) and the page stays where it is. Other urls load normally.
     *
     * @param referer the domain registered for H5 payment (unused while payment is unavailable)
     */
    @JvmStatic
    fun h5PayUrlIntercept(url: String, referer: String, webView: WebView) {
        // A matching url returns without loading, so the web view keeps its current page. referer
        // is never read.
        if (isH5PayUrl(url)) {
            Log.w(TAG, "payment service unavailable, H5 payment not opened: " + Uri.parse(url).host)
            return
        }
        webView.loadUrl(url)
    }
}
