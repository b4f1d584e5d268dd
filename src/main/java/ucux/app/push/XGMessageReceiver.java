/*
 * Receives XG push callbacks and acts only on text messages; the other callbacks have empty
 * bodies. Each text message passes through three separate try blocks, so an exception in one does
 * not stop the next. The first logs the message when logging is enabled. The second shows a
 * background notification and sets an alarm to fetch. The third passes the content to
 * PushBiz.processXGPush for storage.
 */
package ucux.app.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenrovio.integration.converter.FastJsonKt;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import ucux.app.App;
import ucux.app.UXApp;
import ucux.app.biz.PushBiz;
import ucux.app.utils.AlarmUtil;
import ucux.core.content.file.LogManager;
import ucux.entity.common.BasePushMsg;
import ucux.lib.envir.AppConfigs;

public class XGMessageReceiver extends XGPushBaseReceiver {
    public static final int XG_NOTIFICATION_ID = 986881;

    @Override
    public void onDeleteTagResult(Context context, int arg1, String arg2) {

    }

    @Override
    @SuppressLint("LongLogTag")
    public void onTextMessage(Context context, XGPushTextMessage msg) {
        try {
            // The whole message is serialised only when logging is enabled.
            if (UXApp.isLogEnable()) {
                String strJSON = FastJsonKt.toJson(msg);
                Log.d("[XGMessageReceiver]onTextMessage", strJSON);
                LogManager.logPushContent("Content From Push \r\n", strJSON);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Runs only with a non-empty title while the app is in the background. The content is
            // parsed as a BasePushMsg, and a PID already stored as Success returns from the whole
            // method, so processXGPush below is skipped for that message too.
            if (!TextUtils.isEmpty(msg.getTitle().trim()) && (!App.instance().isAppForeground())) {
                // 将Message转成推送消息
                BasePushMsg pushMsg = FastJsonKt.toObject(msg.getContent().trim(), BasePushMsg.class);
                // 如果推送信息已经是成功，不再进行消息通知提醒信息
                if (pushMsg != null && PushBiz.exitsSuccessBasePushMsgLocal(pushMsg.getPID())) return;
                // 有新的推送，本地开启闹钟进行拉取
                AlarmUtil.instance().excuteAlarm();
                UXNotification.showPushNotification(context, msg.getTitle(), AppConfigs.appName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // 将推送消息写入本地数据库
            PushBiz.instance().processXGPush(0, msg.getContent().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {

    }

    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult message) {

    }

    @Override
    public void onRegisterResult(Context context, int resCode,
                                 XGPushRegisterResult message) {

    }

    @Override
    public void onSetTagResult(Context arg0, int arg1, String arg2) {

    }

    @Override
    public void onUnregisterResult(Context arg0, int arg1) {

    }

}
