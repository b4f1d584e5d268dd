package halo.android.share.wx.iml;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 微信登录接口
 */
public interface WxLoginResponseListener extends WxResponseListener {


    /**
     * 微信登录成功回掉
     *
     * @param activity the activity
     * @param resp     登录结果 Resp
     */
    void onWxLoginSuccess(final Activity activity, final SendAuth.Resp resp);
}
