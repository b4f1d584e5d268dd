/*
 * Registers the device for push by posting the user's token, user id, a device identifier and the
 * client type. The outcome is only logged and never reported to the caller.
 */
package com.belmerex.api.api;

import android.content.Context;

import com.belmerex.api.MyLog;
import com.belmerex.api.http.HttpCallback;
import com.belmerex.api.http.HttpHelper;
import com.belmerex.api.tools.NetworkTools;
import com.belmerex.api.util.UserInfo;
import com.belmerex.demo.sewisesdk.R;

import java.util.HashMap;
import java.util.Map;

public class CloudHelper {

    /**
     * 用户推送token
     */
    public static void pushSmartToken(Context context, UserInfo userInfo) {
        Map<String, Object> params = new HashMap<>(5);
        params.put("access_token", userInfo.getToken());
        params.put("userId", userInfo.getUserId());
        // The device_token is whatever NetworkTools.getLocalMacAddressFromIp returns for this
        // context.
        params.put("device_token", NetworkTools.getLocalMacAddressFromIp(context));
        params.put("client", "android");
        // The access token is sent twice, once in the query string and once in the body.
        HttpHelper.post(context.getString(R.string.cloud_base_url) + context.getString(R.string.cloud_push_smart_push_token) + "?access_token=" + userInfo.getToken(), params,
                new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // A rejection carried in the response body still arrives here and is only
                        // logged, just as a transport error is in onError.
                        MyLog.i("TAG", "push info:" + result);
                    }

                    @Override
                    public void onError(String error) {
                        MyLog.e("TAG", "push info:" + error);
                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }
}
