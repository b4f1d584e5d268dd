package halo.android.share.wx.iml;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 微信分享接口
 */
public interface WxShareResponseListener extends WxResponseListener {


    /**
     * 微信分享成功回掉
     *
     * @param activity the activity
     * @param resp     分享结果 Resp
     */
    void onWxShareSuccess(final Activity activity, final SendMessageToWX.Resp resp);
}
