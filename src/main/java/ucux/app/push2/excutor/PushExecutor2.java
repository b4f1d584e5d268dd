/*
 * Collects pending push commands into one shared queue and drains it on a fixed thread pool of
 * three threads. enqueueTask builds single-message commands from the database, then batch
 * commands, appends both under lockObj and starts a worker if either list was non-empty. startTask
 * allows a new worker only when none is counted or the last start was over 20 seconds ago, and the
 * worker drops the count when it exits. stopTasks clears isDoTask so running workers leave their
 * loop, and shuts the pool down.
 */
package ucux.app.push2.excutor;

import halo.common.util.Util_collectionKt;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ucux.app.push2.PushCommand;
import ucux.entity.common.BasePushMsg;
import ucux.enums.SendState;
import ucux.mgr.db.DBManager;

/**
 * 消息拉取执行器，管理消息队列
 */

public class PushExecutor2 {
    public static final String TAG = "PushExecutor";
    /**
     * SinglePushHelper only selects messages whose error count is below this value.
     */
    public static final int MAX_ERROR_COUNT = 5; //最大失败次数

    public static PushExecutor2 getInstance(){
        return Holder.instance;
    }

    private PushExecutor2(){

    }

    /**
     * 记录请求次数
     */
    protected volatile int requestCount = 0;
    protected long lastExcuteTime = 0;//上次执行时间
    protected boolean isDoTask = true;

    protected Object lockObj = new Object();
    protected Object lockRequestCount = new Object();
    protected ExecutorService pool =  Executors.newFixedThreadPool(3);
    /**
     * 请求队列
     */
    protected Queue<PushCommand> mRequestQueue = new LinkedList<PushCommand>();

    public void enqueueTask() {

        synchronized (lockObj) {

            //单个消息推送命令
            List<PushCommand> spCmds = SinglePushHelper.createSinglePushCmds();
            if (!Util_collectionKt.isNullOrEmpty(spCmds)) {
                mRequestQueue.addAll(spCmds);
            }

            //批量消息推送命令
            List<PushCommand> bpCmds = BatchPushHelper.createBatchPushCmds();
            if (!Util_collectionKt.isNullOrEmpty(bpCmds)) {
                mRequestQueue.addAll(bpCmds);
            }

            //开始执行
            if (Util_collectionKt.isNullOrEmpty(spCmds) == false || Util_collectionKt.isNullOrEmpty(bpCmds) == false) {
                startTask();
            }
        }
    }

    public void startTask() {
        isDoTask = true;
        synchronized (lockRequestCount) {
            // For example, with one worker counted and the last start 15000 ms ago, the call
            // returns without starting a worker; at 21000 ms ago a second worker is started even
            // if the first is still running.
            if (requestCount > 0 && System.currentTimeMillis() - lastExcuteTime <= 20 * 1000) //20秒之内只允许一个线程执行
                return;
            requestCount++;
            lastExcuteTime = System.currentTimeMillis();
            // Recreates the pool that stopTasks shut down, so a restart after stopping can still
            // execute tasks.
            if (pool.isShutdown()) {
                pool = Executors.newFixedThreadPool(3);
            }
        }
        final Runnable task = getTask();
        pool.execute(task);
    }

    protected Runnable getTask() {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // The worker ends when the queue empties or isDoTask is cleared; commands
                    // enqueued later are picked up by the next startTask.
                    while (isDoTask && !mRequestQueue.isEmpty()) {
                        PushCommand cmd = null;
                        synchronized (lockObj) {
                            cmd = mRequestQueue.poll();
                        }
                        if (cmd == null) continue;
                        // An exception from any command ends the whole loop, leaving the remaining
                        // commands in the queue for a later worker.
                        cmd.executeCmd();
                    }
                } catch (Exception ex) {
                } finally {
                    synchronized (lockRequestCount) {
                        // Decremented in finally so a worker that ended through an exception still
                        // frees its slot for startTask.
                        requestCount--;
                    }
                }
            }
        };
    }

    public void stopTasks() {
        isDoTask = false;
        // The pool cannot take tasks after this, so a later startTask on this singleton creates
        // a new pool.
        pool.shutdownNow();
    }

    public static void taskFailed(List<BasePushMsg> tasks) {
        if (tasks == null || tasks.size() == 0)
            return;
        for (BasePushMsg t : tasks) {
            // Pending is one of the two states SinglePushHelper's query selects, so these messages
            // become eligible to be fetched again.
            t.setState(SendState.Pending.getValue());
            t.setErrMsg("批量拉取失败");
        }
        DBManager.instance().getDaoSession().getBasePushMsgDao().updateInTx(tasks);
    }

    public static void startPushExecutor() {
        PushExecutor2.getInstance().enqueueTask();
    }

    private static class Holder{
        private static PushExecutor2 instance = new PushExecutor2();
    }
}
