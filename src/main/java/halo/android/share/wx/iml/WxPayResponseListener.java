package halo.android.share.wx.iml;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * 微信支付接口
 */
public interface WxPayResponseListener extends WxResponseListener {

    /**
     * 微信支付成功回掉
     *
     * @param activity the activity
     * @param resp     支付结果 Resp
     */
    void onWxPaySuccess(final Activity activity, final PayResp resp);
}
