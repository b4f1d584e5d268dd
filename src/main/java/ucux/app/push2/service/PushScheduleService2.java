/*
 * Polling service that runs one push task through PushCommandBiz each time it is started. A result
 * reaches the user as a system notification only while the app is in the background and the
 * message has a non-empty title; errors and cancellations are only logged.
 */
package ucux.app.push2.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import ucux.app.biz.PushBiz;
import ucux.app.push.UXNotification;
import ucux.app.push2.PushCommandBiz;
import ucux.core.ContentsKt;
import ucux.core.app.AppContentsKt;
import ucux.entity.common.BasePushMsg;
import ucux.lib.envir.AppConfigs;

/**
 * 推送轮询服务
 * */
public class PushScheduleService2 extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("XG_PUSH","推送轮询任务-onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Runs on every start request, so each startService call triggers a fresh push task.
        doPushConfirm();
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand and the push task again.
        return START_STICKY;
    }
    private void doPushConfirm(){
        try {
            Log.d("XG_PUSH","推送轮询任务-doPushConfirm");
            PushCommandBiz.instance().doPushTask(false, new PushBiz.OnPushTaskComplete() {
                @Override
                public void onPushTaskSuccess(BasePushMsg basePushMsg) {
                    try{
                        Log.d("XG_PUSH","推送轮询-数据返回(onPushTaskSuccess)");
                        // While the app is in the foreground no notification is shown, and the
                        // result is only logged.
                        if(AppContentsKt.isAppForeground()) return;
                        if(basePushMsg!=null&& !TextUtils.isEmpty(basePushMsg.getTitle())){
                            UXNotification.showPushNotification(PushScheduleService2.this
                                    , basePushMsg.getTitle()
                                    , AppConfigs.appName);
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onPushTaskError(Throwable e) {
                    Log.d("XG_PUSH","推送轮询-执行错误(onPushTaskError)：" + e.getMessage());
                }

                @Override
                public void onPushTaskCancel() {
                    Log.d("XG_PUSH","推送轮询-取消此次执行(onPushTaskCancel)");
                }
            });
        }catch (Exception ex){
            // Exceptions thrown while starting the task are logged, so onStartCommand still
            // returns normally.
            Log.d("XG_PUSH",ContentsKt.getFriendlyMessage(ex));
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
