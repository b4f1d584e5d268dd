/*
 * Starts WeChat Pay from an order signature and reports the result. wxPay parses the signature
 * into a WxPayOrderSign, builds a PayReq, registers a listener with WxPay and sends the request.
 * The two-argument overload uses defaultWxPayResponseListener and turns WxNotInstalledException
 * into a toast and a false result.
 */
package ucux.frame.manager

import android.app.Activity
import android.content.Context

import com.fenrovio.integration.converter.toObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp

import halo.android.integration.wx.WxNotInstalledException
import halo.android.integration.wx.WxPay
import halo.android.share.wx.iml.WxPayResponseListener

import ucux.entity.base.PayOrderSign
import ucux.entity.base.WxPayOrderSign
import ucux.frame.util.AppUtil

object PayManager {

    /**
     * On either callback the listener unregisters itself, then finishes the calling activity and
     * shows a toast. On error the toast includes the code and message.
     */
    val defaultWxPayResponseListener = object : WxPayResponseListener {
        override fun onWxCallBackError(activity: Activity?, code: Int, msg: String?) {
            WxPay.removePayListener(this)
            if (activity != null) {
                activity.finish()
                AppUtil.showToast(activity,"支付失败：code ＝$code msg=$msg")
            }
        }
        override fun onWxPaySuccess(activity: Activity?, resp: PayResp?) {
            WxPay.removePayListener(this)
            if (activity != null) {
                activity.finish()
                AppUtil.showToast(activity, "支付成功。")
            }
        }
    }

    fun wxPay(context: Context, sign: PayOrderSign) : Boolean {
        try {
            return wxPay(context, sign, defaultWxPayResponseListener)
        } catch (e: WxNotInstalledException) {
            AppUtil.showToast(context, "当前手机未安装微信。")
            return false
        }
    }

    @Throws(WxNotInstalledException::class)
    fun wxPay(context: Context, sign:PayOrderSign, listener: WxPayResponseListener) : Boolean {
        // The !! throws NullPointerException if the Sign string converts to null.
        val signWx = sign.Sign.toObject(WxPayOrderSign::class.java)!!
        val genPayReq: PayReq

        val currPkgName = context.packageName
        // An explicit entry activity is passed only for this package name, built from the
        // lowercased name, so "UCUX.APP" gives "ucux.app.wxapi.WXPayEntryActivity".
        if (currPkgName == "UCUX.APP") {
            genPayReq = WxPay.buildPayReq(signWx.WxAppID, signWx.WxMchID, signWx.WxPrePayID, signWx.WxPackage,
                    signWx.WxNonceStr, signWx.TimeStamp, signWx.WxSign, "${currPkgName.toLowerCase()}.wxapi.WXPayEntryActivity")
        } else
            genPayReq = WxPay.buildPayReq(signWx.WxAppID, signWx.WxMchID, signWx.WxPrePayID, signWx.WxPackage,
                    signWx.WxNonceStr, signWx.TimeStamp, signWx.WxSign)

        // 设置支付针听，在接收到消息后自动移除监听。
        WxPay.removePayListener(listener)
        WxPay.addPayListener(listener)

        // If the request could not be sent, the listener is removed again so it does not stay
        // registered, and false is returned after the toast.
        val startPay = WxPay.senPayReq(context, signWx.WxAppID, genPayReq)
        if (!startPay) {
            WxPay.removePayListener(listener)
        }

        if (!startPay)
            AppUtil.showToast(context, "无法进行支付,请检查是否安装微信或已登陆微信.")

        return startPay
    }
}
