/*
 * Classifies urls as Alipay H5 payment pages by host plus a path or method marker, and intercepts
 * them for a caller such as a web view client. A recognised payment url logs a warning and gets a
 * failed result posted to the main thread. Any other url goes back through onNotAliH5PayResult at
 * once, on the calling thread.
 */
package halo.android.integration.alipay

import android.app.Activity
import android.net.Uri
import android.util.Log

/**
 * 支付宝支付。
 *
 * The Alipay SDK is not part of this build and payment is not available: the stand-in recognises
 * Alipay H5 payment urls and answers them as not paid (result 4000, no return url). Other urls
 * go back to the caller untouched.
 */
object AliPay {

    private const val TAG = "AliPay"

    const val RESULT_PAY_FAILED = "4000"

    private val ALI_H5_PAY_HOSTS = arrayOf("mclient.alipay.com", "openapi.alipay.com", "mapi.alipay.com", "wappaygw.alipay.com")
    private val ALI_H5_PAY_METHODS = arrayOf("alipay.trade.wap.pay", "alipay.wap.create.direct.pay.by.user", "alipay.wap.trade.create.direct")

    /**
     * 是否为支付宝 H5 支付地址
     */
    @JvmStatic
    fun isAliH5PayUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val host = try {
            Uri.parse(url).host
        } catch (e: Exception) {
            null
        } ?: return false
        // The host must match one of the listed hosts, ignoring case; even then, the url still
        // needs one of the markers below.
        if (ALI_H5_PAY_HOSTS.none { it.equals(host, ignoreCase = true) }) return false
        // Markers are matched anywhere in the lower-cased url, query included, for example
        // "?method=alipay.trade.wap.pay".
        val lower = url.toLowerCase()
        return lower.contains("/cashier/") || lower.contains("exterfaceassign") ||
                ALI_H5_PAY_METHODS.any { lower.contains(it) }
    }

    /**
     * 拦截支付宝 H5 支付地址：is it one, the callback gets the (unpaid) pay result on the main
     * thread, otherwise [AliH5PayCallback.onNotAliH5PayResult] with the url.
     */
    @JvmStatic
    fun h5PayUrlIntercept(activity: Activity, url: String, callback: AliH5PayCallback) {
        if (!isAliH5PayUrl(url)) {
            callback.onNotAliH5PayResult(url)
            return
        }
        Log.w(TAG, "payment service unavailable, Alipay H5 payment answered as not paid")
        activity.runOnUiThread {
            callback.onPayResult(AliH5PayResult(RESULT_PAY_FAILED, null))
        }
    }
}
