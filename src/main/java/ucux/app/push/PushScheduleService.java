/*
 * Android service that, on every start command, asks PushBiz to run one push task. When the app is
 * in the background and the result has a title, it shows a notification with that title under the
 * app name. Errors and cancellations reported by the task are only logged. START_STICKY asks the
 * system to recreate the service after it is killed, and onBind returns null so it cannot be
 * bound.
 */
package ucux.app.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import ucux.app.biz.PushBiz;
import ucux.core.ContentsKt;
import ucux.core.app.AppContentsKt;
import ucux.entity.common.BasePushMsg;
import ucux.lib.envir.AppConfigs;

/**
 * 推送服务
 * <p>定义该包下的xml
 * <pre class="top"><code class="language-xml">
 *    &lt;service android:name="ucux.app.push.PushScheduleService"&gt;
 *       &lt;intent-filter&gt;
 *            &lt;action android:name="ucux.app.push.PushScheduleService"/&gt;
 *        &lt;intent-filter/&gt;
 *    &lt;service/&gt;
 * </code></pre>
 */

public class PushScheduleService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("XG_PUSH", "推送轮询任务-onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        doPushConfirm();
        return START_STICKY;
    }

    /**
     * 执行推送确认
     */
    private void doPushConfirm() {
        try {
            Log.d("XG_PUSH", "推送轮询任务-doPushConfirm");
            PushBiz.instance().doPushTask(false, new PushBiz.OnPushTaskComplete() {
                @Override
                public void onPushTaskSuccess(BasePushMsg data) {
                    // The try keeps a failure in the foreground check or in the notification from
                    // escaping into PushBiz's callback path.
                    try {
                        Log.d("XG_PUSH", "推送轮询-数据返回(onPushTaskSuccess)");
                        if (AppContentsKt.isAppForeground()) return;
                        if (data != null && !TextUtils.isEmpty(data.getTitle()))
                            UXNotification.showPushNotification(
                                    PushScheduleService.this, data.getTitle(), AppConfigs.appName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPushTaskError(Throwable ex) {
                    Log.d("XG_PUSH", "推送轮询-执行错误(onPushTaskError)：" + ex.getMessage());
                }

                @Override
                public void onPushTaskCancel() {
                    Log.d("XG_PUSH", "推送轮询-取消此次执行(onPushTaskCancel)");
                }
            });
        } catch (Exception e) {
            // Catches only failures thrown while the task is being started; errors reported later
            // arrive through onPushTaskError.
            Log.d("XG_PUSH", ContentsKt.getFriendlyMessage(e));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
