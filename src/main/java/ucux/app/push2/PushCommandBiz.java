package ucux.app.push2;

import android.util.Log;

import halo.common.android.util.Util_deviceKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import ucux.app.UXApp;
import ucux.app.biz.PushBiz;
import ucux.app.push2.excutor.PushExecutor2;
import ucux.app.v4.activitys.user.UserSettingBiz;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.common.BasePushMsg;
import ucux.frame.api.BaseApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mgr.cache.AppDataCache;

/**
 * 推送拉取（命令版）：从服务器分页拉取推送确认列表，保存到本地后交给PushExecutor2执行
 */
public class PushCommandBiz {
    public static final String TAG = "XG_PUSH";
    private static final int PAGE_SIZE = 200;

    private static class Holder {
        public static PushCommandBiz instance = new PushCommandBiz();
    }

    public static PushCommandBiz instance() {
        return Holder.instance;
    }

    private long lastGetPushConfirmTime = Integer.MIN_VALUE;

    private PushCommandBiz() {
    }

    /**
     * 拉取推送并执行；无网络、未登录或20秒内重复调用（非强制）时取消
     */
    public void doPushTask(final boolean force, final PushBiz.OnPushTaskComplete listener) {
        if (!Util_deviceKt.isNetworkConnected(UXApp.instance())) {
            Log.d(TAG, "doPushTask-无网络连接返回");
            if (listener != null)
                listener.onPushTaskCancel();
            return;
        }
        if (!AppDataCache.instance().isLogin()) {
            Log.d(TAG, "doPushTask-用户未登陆");
            if (listener != null)
                listener.onPushTaskCancel();
            return;
        }
        long now = new Date().getTime();
        if (!force && (now - lastGetPushConfirmTime < 1000 * 20)) {
            if (listener != null)
                listener.onPushTaskCancel();
            return;
        }
        lastGetPushConfirmTime = now;
        long maxId = UserSettingBiz.getLastPushMaxIdValue(0);
        boolean isFirstGet = UserSettingBiz.getIsFirstGetPushValue(true);
        pullPage(maxId, isFirstGet, new ArrayList<BasePushMsg>(), listener);
    }

    /**
     * 拉取pID之后的一页；满页时继续拉取下一页，最后一页返回后统一保存并执行
     */
    private void pullPage(long pID, boolean isFirstGet, final List<BasePushMsg> buffer, final PushBiz.OnPushTaskComplete listener) {
        BaseApi.getPushConfirmListAsync(pID, isFirstGet, PAGE_SIZE)
                .compose(new ApiScheduler<List<BasePushMsg>>())
                .subscribe(new DefaultSubscriber<List<BasePushMsg>>() {
                    @Override
                    public void onError(Throwable e) {
                        if (listener != null)
                            listener.onPushTaskError(e);
                    }

                    @Override
                    public void onNext(List<BasePushMsg> result) {
                        try {
                            if (result != null)
                                buffer.addAll(result);
                            if (result != null && result.size() >= PAGE_SIZE) {
                                BasePushMsg last = Collections.max(result, PID_COMPARATOR);
                                pullPage(last.getPID(), false, buffer, listener);
                                return;
                            }
                            onPullFinished(buffer, listener);
                        } catch (Exception e) {
                            if (listener != null)
                                listener.onPushTaskError(e);
                        }
                    }
                });
    }

    private void onPullFinished(List<BasePushMsg> pushMsgs, PushBiz.OnPushTaskComplete listener) {
        UserSettingBiz.setIsFirstGetPushValue(false);
        if (pushMsgs.size() > 0) {
            Collections.sort(pushMsgs, PID_COMPARATOR);
            UserSettingBiz.setLastPushMaxIdValue(pushMsgs.get(pushMsgs.size() - 1).getPID());
            PushBiz.saveBasePushMsgListLocal(pushMsgs, 1);
        }
        // 没有新推送时也启动执行器，处理本地待执行的推送
        PushExecutor2.startPushExecutor();
        if (listener != null)
            listener.onPushTaskSuccess(pushMsgs.size() > 0 ? pushMsgs.get(0) : null);
    }

    private static final Comparator<BasePushMsg> PID_COMPARATOR = new Comparator<BasePushMsg>() {
        @Override
        public int compare(BasePushMsg o1, BasePushMsg o2) {
            return Long.compare(o1.getPID(), o2.getPID());
        }
    };
}
