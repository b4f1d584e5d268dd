/*
 * Keeps the logged-in user's reference lists current while the service is started. Each start
 * posts a check to the main handler at once, and the check then reposts itself every
 * POLICY_TIME_1DAY. The check moves the downloads to ThreadPoolManager, where PolicyManger decides
 * per user which of the four lists are stale. isRunning keeps checks from overlapping, and
 * onDestroy cancels the pending repeat.
 */
package ucux.app.services.daily;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import ucux.app.biz.OtherBiz;
import ucux.core.mgr.ThreadPoolManager;
import ucux.frame.manager.PolicyManger;
import ucux.mgr.cache.AppDataCache;

/**
 * 每日服务：登录后的基础数据（选项列表、群组类型、成员类型、群组权限）按PolicyManger记录的时间，
 * 超过一天未更新的重新下载；服务存活期间每隔一天再检查一次。
 * <p>HomeActivity创建时开启，销毁时停止。
 */
public class DailyService extends Service {

    private static final String TAG = "DailyService";

    /**
     * The handler uses the main looper, so mCheckRunnable runs on the UI thread; startDailyTask
     * moves the network work off that thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set while a check runs on the thread pool, so repeated starts do not run it twice at once.
     */
    private volatile boolean isRunning = false;

    private final Runnable mCheckRunnable = new Runnable() {
        @Override
        public void run() {
            startDailyTask();
            // Dropping any other pending copy first leaves exactly one scheduled repeat.
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, PolicyManger.POLICY_TIME_1DAY);
        }
    };

    /**
     * 开启每日服务任务
     */
    public static void startDailyServiceTask(Context context) {
        try {
            context.startService(new Intent(context, DailyService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止每日服务任务
     */
    public static void stopDailyServiceTask(Context context) {
        try {
            context.stopService(new Intent(context, DailyService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Removing before posting means two quick starts give one check now and one a day later,
        // not two overlapping cycles.
        mHandler.removeCallbacks(mCheckRunnable);
        mHandler.post(mCheckRunnable);
        // If the system kills the service it is not recreated; the next startDailyServiceTask
        // starts the cycle again.
        return START_NOT_STICKY;
    }

    private void startDailyTask() {
        // If the previous check is still downloading, this round is skipped and the next one comes
        // a day later. The finally block clears the flag even when a download throws.
        if (isRunning) return;
        isRunning = true;
        ThreadPoolManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                try {
                    doDailyTask();
                } finally {
                    isRunning = false;
                }
            }
        });
    }

    /**
     * Each item is checked and loaded on its own, so one failed download does not stop the others;
     * a failed item keeps its old time and is tried again on the next check.
     */
    private void doDailyTask() {
        // The ID is read once, so all four checks use the same user.
        long uid = AppDataCache.instance().getUID();
        if (PolicyManger.isUpdateValueList(uid)) {
            try {
                OtherBiz.getValueListSync();
            } catch (Exception e) {
                Log.e(TAG, "选项列表更新失败", e);
            }
        }
        if (PolicyManger.isUpdateGroupType(uid)) {
            try {
                OtherBiz.getGroupTypesSync();
            } catch (Exception e) {
                Log.e(TAG, "群组类型更新失败", e);
            }
        }
        if (PolicyManger.isUpdateMemberType(uid)) {
            try {
                OtherBiz.getMemberTypesSync();
            } catch (Exception e) {
                Log.e(TAG, "成员类型更新失败", e);
            }
        }
        if (PolicyManger.isUpdateGroupPermission(uid)) {
            try {
                OtherBiz.getGroupPermissionSync();
            } catch (Exception e) {
                Log.e(TAG, "群组权限更新失败", e);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Only the repeat is cancelled; a check already running on the pool still finishes.
        mHandler.removeCallbacks(mCheckRunnable);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; binding is not supported.
        return null;
    }
}
