/*
 * Adapts the WeChat pay callback so that subclasses receive the app's PayOrderSign, stored through
 * the constructor or the setter, instead of the raw PayResp.
 */
package ucux.app.managers.uri;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayResp;

import halo.android.share.wx.iml.WxPayResponseListener;

import ucux.entity.base.PayOrderSign;

/**
 * 处理返回数据
 */
public abstract class UriWxPayResponseListener implements WxPayResponseListener {
    private PayOrderSign mPlayOrderSign;

    public UriWxPayResponseListener() {
    }

    public UriWxPayResponseListener(PayOrderSign playOrderSign) {
        mPlayOrderSign = playOrderSign;
    }

    public void setPlayOrderSignData(PayOrderSign playOrderSign) {
        mPlayOrderSign = playOrderSign;
    }

    @Override
    public final void onWxPaySuccess(Activity activity, PayResp resp) {
        onWxPaySuccess(activity, mPlayOrderSign);
    }

    public abstract void onWxPaySuccess(Activity activity, PayOrderSign payOrderSign);

    @Override
    public void onWxCallBackError(Activity activity, int errorCode, String msg) {
    }
}
