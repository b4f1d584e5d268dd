package halo.android.share.wx.iml;

import android.app.Activity;

/**
 * Common part of the WeChat response listeners: a failed or cancelled response.
 */
public interface WxResponseListener {

    /**
     * 微信回调失败（包括用户取消）
     *
     * @param activity the WeChat entry activity
     * @param errorCode the error code of the response
     * @param msg       the error message, may be null
     */
    void onWxCallBackError(final Activity activity, final int errorCode, final String msg);
}
