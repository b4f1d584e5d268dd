/*
 * Registers the device with the XGPush SDK using the stored push ID and key, retrying up to three
 * times on a handler, and reports the resulting token to the server. Once the last attempt fails
 * without a success, it starts the polling schedule task with mode 1 and stops itself. After a
 * successful registration it sends the token with BaseApi.pushBindAsync: on a server error it
 * falls back to mode 1, and on success it stops PushScheduleService, starts the schedule task with
 * mode 2 and stops itself.
 */
package ucux.app.push2.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import ucux.app.biz.PushBiz;
import ucux.app.push.PushScheduleService;
import ucux.core.content.net.base.ApiScheduler;
import ucux.frame.api.BaseApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.PBCache;

public class XGPushBindService2 extends Service implements XGIOperateCallback {
    private static final int MAX_BIND_CNT = 3;//最大绑定次数
    /**
     * Base step in milliseconds; curTime adds it on each attempt, so each delay is longer than the
     * last.
     */
    private static final int BIND_INTERVAL = 30 * 1000;
    Handler mHandler;
    Runnable mRunnable;
    private long curTime = 0;
    private int bindedCnt = 0;
    private boolean isBinding = false;
    private boolean isSuccess = false;
    @Override
    public void onCreate() {
        super.onCreate();
        // The access ID and key have to be set before registerPush runs in bind.
        XGPushConfig.setAccessId(getApplicationContext(), AppDataCache.instance().getPushID());
        XGPushConfig.setAccessKey(getApplicationContext(), AppDataCache.instance().getPushKey());
        XGPushConfig.enableDebug(getApplicationContext(),false);
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                bind();
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        if(mHandler==null)
            mHandler = new Handler();
        if(mRunnable==null){
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    bind();
                }
            };
        }
        // Posting runs bind on the handler's thread, and bind posts itself again, so this starts
        // the whole retry chain.
        if(!isBinding){
            mHandler.post(mRunnable);
            Log.d("XG_PUSH","还未开始执行绑定任务，执行");
        }else{
            Log.d("XG_PUSH","已经在执行绑定任务");
        }
        return super.onStartCommand(intent, flag, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("XG_PUSH","onDestroy,移除handler所有回调");
        bindedCnt = 0;
        curTime = 0;
        // Removes any pending retry so bind does not run after the service has been destroyed.
        mHandler.removeCallbacks(mRunnable);
        isBinding = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void bind(){
        // Attempts stop once bindedCnt reaches MAX_BIND_CNT; the post at the end of the third
        // attempt still runs bind once more, which then does nothing.
        if(bindedCnt<MAX_BIND_CNT){
            bindedCnt++;
            XGPushManager.registerPush(getApplicationContext(), this);
            Log.d("XG_PUSH", String.format("当前第%d次执行信鸽绑定。", bindedCnt));
            // Delays grow cumulatively: the first attempt schedules the next bind after 30000 ms,
            // the second after 60000 ms and the third after 90000 ms.
            curTime +=BIND_INTERVAL;
            Log.d("XG_PUSH", String.format("下一次执行绑定时间:%d", curTime));
            mHandler.postDelayed(mRunnable, curTime);
        }
    }
    @Override
    public void onFail(Object data, int errCode, String msg) {
        Log.e("XG_PUSH","绑定失败:errCode:"+errCode+"  msg:"+msg);
        // Failures before the last attempt are only logged, since the pending handler post will
        // retry.
        if(bindedCnt>=MAX_BIND_CNT&&!isSuccess){
            //当前绑定次数已经达到最多绑定请求的发送次数，停止绑定，启动推送轮询替代信鸽推送
            Log.d("XG_PUSH",String.format("当前绑定次数%d已经达到最多绑定请求的发送次数，停止绑定，启动推送轮询服务"
                    , bindedCnt
                    , MAX_BIND_CNT));
            PushBiz.startPushScheduleTask(this, 1);
            stopSelf();
        }
    }

    @Override
    public void onSuccess(Object data, int code) {
        try {
            Log.d("XG_PUSH", String.format("信鸽绑定成功，停止绑定服务。\n arg0:%s\narg1:%d"
                    , (data != null) ? data.toString() : "", code));

            // Only code 0 is handled as a success; any other code leaves isSuccess false and does
            // nothing else.
            if(code==0){
                isSuccess = true;
                //将信鸽token绑定到服务端
                String xgToken = (String)data;
                PBCache.setPushToken(xgToken);
                BaseApi.pushBindAsync(true, xgToken)
                        .compose(new ApiScheduler<>())
                        .subscribe(new DefaultSubscriber<Object>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                Log.d("bindAsync","error");
                                // Falls back to polling mode 1 when the server does not accept the
                                // token.
                                PushBiz.startPushScheduleTask(XGPushBindService2.this,1);
                                stopSelf();
                            }
                            @Override
                            public void onNext(Object o) {
                                super.onNext(o);
                                Log.d("bindAsync","success");
                                // Stops PushScheduleService before starting the schedule task with
                                // mode 2.
                                Intent intent = new Intent(XGPushBindService2.this, PushScheduleService.class);
                                stopService(intent);
                                PushBiz.startPushScheduleTask(XGPushBindService2.this,2);
                                stopSelf();
                            }
                        });
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
