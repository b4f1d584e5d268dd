/*
 * Logs the current user into the Easemob chat service on whatever thread runs it, building the
 * account name and an MD5 password from the user's id and key. On success the credentials are
 * stored on the app and groups and conversations are loaded; on error it either posts a failure
 * message on the event bus or waits and calls run again with a growing delay.
 */
package ucux.app.hxchat;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import halo.common.android.util.Util_encoderKt;

import org.simple.eventbus.EventBus;

import ucux.app.UXApp;
import ucux.lib.envir.AppEnv;
import ucux.mgr.cache.AppDataCache;

public class HXLoginThread implements Runnable {
    /**
     * Event-bus tag for the failure message.
     */
    public static String EVENT_HXERROR_LOG = "EVENT_HXERROR_LOG";
    /**
     * Static retry counter shared by every instance; it sets the wait and stops retries at 5.
     */
    public static int EVENT_HXLOGIN_ERROR = 1;

    /**
     * Joins user id and cloud id in account names.
     */
    public static final String IM_ACCOUNT_CONNECTION = "_";

    /**
     * The main app uses the bare user id; others add the platform's cloud id, e.g. uid 42 gives
     * "42_" followed by that id.
     */
    private String generateIMAccount(long uid) {
        if (AppEnv.isUxApp()) {
            return String.valueOf(uid);
        }
        return uid + IM_ACCOUNT_CONNECTION + UXApp.instance().getPfConfigs().getAppCloudId();
    }

    @Override
    public void run() {
        // Without a logged-in user nothing happens.
        if (AppDataCache.instance().getUser() == null) return;
        final String lHxKey = AppDataCache.instance().getUser().getKey();
        // A missing or blank key is reported through the error handler, which posts the failure
        // message.
        if (lHxKey == null || TextUtils.isEmpty((lHxKey.trim()))) {
            onErrorEventDeal("lHxKey == null");
        }
        try {
            long lHxUserNameid = AppDataCache.instance().getUser().getUID();
            final String HxUserName = generateIMAccount(lHxUserNameid);
            // Password is the MD5 of the uid text followed by the key, e.g. uid 42 and key "k"
            // hash "42k".
            final String imPwd = lHxUserNameid + lHxKey;
            final String lHxPasswor = Util_encoderKt.toMd5(imPwd);
            EMChatManager.getInstance().login(HxUserName, lHxPasswor, new EMCallBack() {

                @Override
                public void onSuccess() {
                    try {
                        // Stores the key and hashed password on the app, then loads groups and
                        // conversations; failures here are only printed.
                        UXApp.mInstance.setUserName(lHxKey);
                        UXApp.mInstance.setPassword(lHxPasswor);
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    onErrorEventDeal(message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onErrorEventDeal(String tag) {
        // Wrong credentials, a missing key or the counter reaching 5 end the attempts with one
        // posted message.
        if (tag.contains("invalid user or password") || EVENT_HXLOGIN_ERROR == 5||tag.contains("lHxKey == null")) {
            EventBus.getDefault().post("连接聊天系统失败，请和客服人员联系", EVENT_HXERROR_LOG);
            return;
        }

        // Starting at 1, four errors give waits of 2, 3, 4 and 5 seconds; the fifth error finds 5
        // and stops.
        EVENT_HXLOGIN_ERROR++;

        try {
            // Sleeps on the thread that reported the error, then logs in again from the top.
            Thread.sleep(EVENT_HXLOGIN_ERROR * 1000);
            this.run();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

}
