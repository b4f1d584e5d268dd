/*
 * Registers the device with the XG push service and, once registered, binds the returned token on
 * the server, then hands over to PushBiz.startPushScheduleTask and stops itself. A start command
 * posts bind to the Handler when isBinding is false. bind registers and then reposts itself with a
 * delay that grows by 30 s each time, for up to three attempts. This object is also the
 * registration callback: onSuccess caches the token and calls pushBindAsync. It passes 2 to
 * startPushScheduleTask when the server accepts the token and 1 on a server error; onFail passes 1
 * once all attempts are used without success.
 */
package ucux.app.push;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import ucux.app.biz.PushBiz;
import ucux.core.content.net.base.ApiScheduler;
import ucux.frame.api.BaseApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.PBCache;

/**
 * <pre class="top"><code class="language-xml">
 *    &lt;service android:name="ucux.app.push.XGPushBindService"&gt;
 *       &lt;intent-filter&gt;
 *            &lt;action android:name="ucux.app.push.XGPushBindService"/&gt;
 *        &lt;intent-filter/&gt;
 *    &lt;service/&gt;
 * </code></pre>
 */
public class XGPushBindService extends Service implements XGIOperateCallback {
    /* 最多绑定的次数 */
    private static final int MAX_BIND_CNT = 3;
    /**
     * Attempts made so far; bind stops at MAX_BIND_CNT, and onFail compares against it to decide
     * on the fallback.
     */
    private int bindedCnt = 0;
    /**
     * 发送绑定请求的间隔时间
     */
    private final static int BIND_INTERVAL = 30 * 1000;
    /**
     * 下一次绑定的延迟时间
     */
    private long curTime = 0;
    /**
     * 是否已经在绑定中
     */
    private boolean isBinding = false;
    /**
     * 执行绑定的handler
     */
    Handler mHandler;
    /**
     * 是否成功返回
     */
    private boolean isSuccess = false;

    /**
     * Posted by onStartCommand and reposted by bind itself; onDestroy removes pending posts of
     * this same instance.
     */
    Runnable mRunnable;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The access id and key are set here, before any bind runs, because bind is posted only
        // from onStartCommand, which follows onCreate.
        XGPushConfig.setAccessId(getApplicationContext(), AppDataCache.instance().getPushID());
        XGPushConfig.setAccessKey(getApplicationContext(), AppDataCache.instance().getPushKey());
        XGPushConfig.enableDebug(getApplicationContext(), false);

        mHandler = new Handler();
        mRunnable = new Runnable() {

            @Override
            public void run() {
                bind();
            }
        };

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Recreated if null, so this method does not depend on what onCreate left behind.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    bind();
                }
            };
        }
        if (!isBinding) {
            mHandler.post(mRunnable);
            Log.d("XG_PUSH", "还未开始执行绑定任务，执行");
        } else {
            Log.d("XG_PUSH", "已经在执行绑定任务");
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("XG_PUSH","onDestroy,移除handler所有回调");
        // 初始化数据
        bindedCnt = 0;
        curTime = 0;
        // 移除所有的回调
        mHandler.removeCallbacks(mRunnable);
        // 设置非执行状态
        isBinding = false;
    }

    /**
     * 执行绑定
     */
    private void bind() {
        if (bindedCnt < MAX_BIND_CNT) {
            bindedCnt++;
            XGPushManager.registerPush(getApplicationContext(), this);
            Log.d("XG_PUSH",
                    String.format("当前第%d次执行信鸽绑定。", bindedCnt));
            // Delays add up: the first call schedules the next run after 30 s, the second after 60
            // s, the third after 90 s, and the fourth run does nothing, so at most three
            // registerPush calls happen until onDestroy resets the count.
            curTime += BIND_INTERVAL;
            Log.d("XG_PUSH",
                    String.format("下一次执行绑定时间:%d", curTime));
            mHandler.postDelayed(mRunnable, curTime);
        }
    }

    @Override
    public void onFail(Object data, int errCode, String msg) {
        // The fallback starts only after the third attempt with no success yet; earlier failures
        // wait for the retry that bind already scheduled.
        Log.e("XG_PUSH", "绑定失败:errCode:" + errCode + "  msg:" + msg);
        //绑定失败后判断是否需要再次绑定

        if (bindedCnt >= MAX_BIND_CNT && (!isSuccess)) {
            Log.d("XG_PUSH",
                    String.format("当前绑定次数%d已经达到最多绑定请求的发送次数，停止绑定，启动推送轮询服务",bindedCnt,MAX_BIND_CNT ));
            startPushScheduleTask(1);
        }
    }

    @Override
    public void onSuccess(Object data, int arg1) {
        try {
            Log.d("XG_PUSH",
                    String.format("信鸽绑定成功，停止绑定服务。\n arg0:%s\narg1:%d", data != null ? data.toString() : "", arg1));
            // Only result code 0 counts as success; any other code leaves the service running,
            // with the scheduled retries still pending.
            if (arg1 == 0) {
                isSuccess = true;
                String token = (String) data;
                //缓存到本地
                PBCache.setPushToken(token);
                BaseApi.pushBindAsync(true, token)
                        .compose(new ApiScheduler<>())
                        .subscribe(new DefaultSubscriber<Object>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                Log.d("bindAsync", "error");
                                // 绑定后台失败，启动轮询服务
                                startPushScheduleTask(1);
                            }

                            @Override
                            public void onNext(Object data) {
                                super.onNext(data);
                                Log.d("bindAsync", "success");
                                // 发送轮询任务，如果发送成功，本服务则不再执行绑定推送的动作
                                startPushScheduleTask(2);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception here, such as a ClassCastException from a token that is not a String,
            // falls back with 1, as a failed bind does.
            startPushScheduleTask(1);
        }
    }

    /**
     * 启动推送轮询
     */
    private void startPushScheduleTask(int bindResult) {
        // stopSelf leads to onDestroy, which removes pending bind posts, so no further
        // registrations run.
        PushBiz.startPushScheduleTask(this, bindResult);
        stopSelf();
    }
}
