/*
 * Receives WeChat's callback intents, routes share and payment answers to WxShare and WxPay, then
 * closes. Both onCreate and onNewIntent pass the intent to Wx.handleIntent, which calls back onReq
 * or onResp on this activity. An intent WeChat does not handle, or one whose handling throws, ends
 * the activity at once.
 */
package halo.android.integration.wx

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * 微信回调入口（&lt;applicationId&gt;.wxapi.WXEntryActivity 继承此类）。
 *
 * WeChat starts this activity with the result of a request; the result is handed to the
 * listeners of [WxShare] or [WxPay] and the activity finishes.
 */
abstract class BaseWxEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * 微信开放平台的 appId
     */
    protected abstract val wxAppID: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleWxIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so a later getIntent() returns this one, not the intent the
        // activity was created with.
        setIntent(intent)
        handleWxIntent(intent)
    }

    private fun handleWxIntent(intent: Intent?) {
        val handled = try {
            Wx.handleIntent(this, wxAppID, intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        // Not a WeChat intent: nothing will call back, so the activity closes here.
        if (!handled) {
            finish()
        }
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        // Only share and pay responses are dispatched; any other response type is dropped, and the
        // activity still finishes.
        when (resp) {
            is SendMessageToWX.Resp -> WxShare.onShareResp(this, resp)
            is PayResp -> WxPay.onPayResp(this, resp)
        }
        finish()
    }
}
