/*
 * Base for the push executors: each subclass supplies a Runnable that drains mRequestQueue and a
 * query for the rows to process, while this class holds the queue, the two locks, the request
 * counter and a three-thread pool. enqueueTask offers under lockObj and calls startTask. While a
 * task is counted as running, startTask submits a new one only if more than two seconds have
 * passed since the last submission. Each task lowers requestCount in its finally block. stopTasks
 * clears isDoTask and shuts the pool down; startTask sets the flag again and replaces a shut-down
 * pool.
 */
package ucux.app.push;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import ucux.entity.common.BasePushMsg;
import ucux.enums.SendState;
import ucux.mgr.db.DBManager;

/**
 * 推送执行者
 */
public abstract class PushExecutor<T> {
    /**
     * Counts accepted tasks that have not finished; changed only under lockRequestCount.
     */
    protected volatile int requestCount = 0;
    /**
     * 最大错误次数，超过该次数的推送不再处理
     */
    public static final int MAX_ERROR_COUNT = 5;
    /**
     * Time in milliseconds of the last accepted submission, read and written under
     * lockRequestCount.
     */
    protected long lastExcuteTime = 0;
    protected boolean isDoTask = true;
    protected final Object lockObj = new Object();
    protected final Object lockRequestCount = new Object();
    /**
     * Shared pool of three threads; stopTasks shuts it down, and the next startTask creates a new one.
     */
    protected volatile ExecutorService pool = Executors.newFixedThreadPool(3);
    /**
     * LinkedList is not thread-safe, so writers and the worker loops' polls hold lockObj.
     */
    protected Queue<T> mRequestQueue = new LinkedList<T>();
    public static final String TAG = "PushExecutor";

    /**
     * 向任务队列中添加任务
     */
    public void enqueueTask(T data) {
        synchronized (lockObj) {
            mRequestQueue.offer(data);
            startTask();
        }
    }

    protected abstract Runnable getTask();

    protected abstract List<BasePushMsg> getExecuteBasePushMsgs();

    /**
     * 启动任务
     */
    public void startTask() {
        // Set before the guard, so a call after stopTasks re-enables the worker loops even when no
        // new task is submitted.
        isDoTask = true;
        // 只启动2秒内一个执行任务
        ExecutorService target;
        synchronized (lockRequestCount) {
            // Example: a task accepted at t=0 is still running (count 1); a call at t=1500 ms
            // returns here, while a call at t=2500 ms submits a second task.
            if (requestCount > 0
                    && (System.currentTimeMillis() - lastExcuteTime) <= 2 * 1000) {
                return;
            } else {
                requestCount++;
                lastExcuteTime = System.currentTimeMillis();
                if (pool.isShutdown()) {
                    pool = Executors.newFixedThreadPool(3);
                }
                // Captured under the lock so the submission targets the pool that was just
                // checked, even if another caller replaces the field afterwards.
                target = pool;
            }
        }
        Runnable taskRunnable = getTask();
        try {
            target.execute(taskRunnable);
        } catch (RejectedExecutionException e) {
            synchronized (lockRequestCount) {
                requestCount--;
            }
        }
    }

    /**
     * 停止任务执行
     */
    public void stopTasks() {
        isDoTask = false;
        // Interrupts running tasks and rejects later ones on this pool; a later startTask creates
        // a new pool.
        pool.shutdownNow();
    }

    /**
     * 设置推送表为待处理状态并记录失败信息
     */
    protected static void taskFailed(List<BasePushMsg> pushMsgs) {
        if (pushMsgs == null || pushMsgs.size() == 0) {
            return;
        }
        for (BasePushMsg msg : pushMsgs) {
            // Returned to Pending without raising ErrCount, so the rows stay under the
            // MAX_ERROR_COUNT filter.
            msg.setState(SendState.Pending.getValue());
            msg.setErrMsg("批量拉取失败");
        }
        DBManager.instance().getDaoSession().getBasePushMsgDao()
                .updateInTx(pushMsgs);
    }

    /**
     * 启动推送执行器任务
     */
    public static void startPushExecutor() {
        // Wakes both executors: the batch one with a Date token, the single one by querying and
        // queueing its eligible rows.
        BatchPushExecutor.getInstance().enqueueTask(new Date());
        ((SinglePushExecutor) (SinglePushExecutor.getInstance())).enqueueTask();
    }
}
