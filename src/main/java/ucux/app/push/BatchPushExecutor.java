/*
 * Runs the batch pass over stored push rows. Each queued Date request wakes a task that keeps
 * running only while the user is logged in and the network is up. The task calls a fixed sequence
 * of handlers; the handlers defined here each load their own kind of rows from the BasePushMsg
 * table, change their state, and pass them to session, unread-count or public-account code. The
 * singleton is reached through getInstance and fed by the inherited enqueueTask. The queue, the
 * locks and the request counter also come from PushExecutor: startTask raises the counter and this
 * task's finally block lowers it. The Date values serve only as wake-up tokens, since their
 * contents are never read.
 */
package ucux.app.push;

import android.util.Log;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.android.util.Util_deviceKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ucux.app.UXApp;
import ucux.app.biz.BasePushMsgBiz;
import ucux.app.biz.MPBiz;
import ucux.app.biz.SessionBiz;
import ucux.app.managers.UnreadHelper;
import ucux.core.mgr.ThreadPoolManager;
import ucux.entity.common.BasePushMsg;
import ucux.entity.dao.BasePushMsgDao;
import ucux.entity.push.msg.MPPushMsg;
import ucux.enums.PushCmd;
import ucux.enums.SendState;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

/**
 * 信鸽推送处理
 *
 */
public class BatchPushExecutor extends PushExecutor<Date> {

    /**
     * Private so the only instance is the one SingleHolder builds; callers go through getInstance.
     */
    private BatchPushExecutor() {
    }

    /**
     * Holder idiom: the JVM initialises SingleHolder on the first call here, so the instance is
     * built once without explicit locking.
     */
    public static PushExecutor<Date> getInstance() {
        return SingleHolder.instance;
    }

    @Override
    protected Runnable getTask() {
        // Each call returns a fresh Runnable, and startTask submits one per accepted request, so
        // more than one of these can drain the same queue at once on the three-thread pool.
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // Polls under lockObj, as enqueueTask offers under it; stopTasks clears
                    // isDoTask, which ends the loop after the current item.
                    while (isDoTask && mRequestQueue.size() > 0) {
                        Date reqDate;
                        synchronized (lockObj) {
                            reqDate = mRequestQueue.poll();
                        }
                        // poll can return null when another worker emptied the queue between the
                        // size check and the lock, so the item is skipped instead of failing; a
                        // request taken while logged out or offline is consumed with no work done.
                        if (reqDate != null) {
                            // 1. 检测用户是否登录并且网络可用的情况下才执行
                            if (AppDataCache.instance().isLogin() && Util_deviceKt.isNetworkConnected(UXApp.instance())) {
                                // 2. 处理动态评论推送消息
                                BatchProcessor.INSTANCE.processFblogCommentPushMsgs();

                                // 3.处理动态的推送信息
                                BatchProcessor.INSTANCE.processFblogPushMsgs();

                                // 4. 处理好友请求通知
                                excuteFriendRequestNotifyPushMsgs();

                                // 5. 处理新加好友通知
                                excuteNewFriendNotifyPushMsgs();

                                // 6. 处理群组验证通知
                                excuteGroupRequestNotifyPushMsgs();

                                // 7. 处理资讯的评论推送信息
                                BatchProcessor.INSTANCE.processInfoCommentPushMsgs();

                                // 8. 处理群话题的推送信息
                                BatchProcessor.INSTANCE.processGTopicPushMsgs();

                                // 9. 处理群话题普通评论推送信息
                                BatchProcessor.INSTANCE.processGTopicCommentPushMsgs();

                                // 10. 处理公共帐号的推送信息
                                excuteMPMsgPushMsgs();

                                // 11. 处理资讯的推送消息
                                BatchProcessor.INSTANCE.processInfoPushMsgs();
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception from any handler ends the whole loop; Dates still in the queue
                    // wait for the next startTask.
                    Log.d(TAG, "InfoPushExeutor执行推送失败：" + e.getMessage() + "\n" + e.getStackTrace());
                } finally {
                    synchronized (lockRequestCount) {
                        // Balances the increment startTask made when it accepted this task;
                        // startTask reads the count to decide whether a running task already
                        // covers a new request.
                        requestCount--;
                    }
                }
            }
        };
    }

    /**
     * 处理公共帐号的推送信息
     */
    private static void excuteMPMsgPushMsgs() {
        // Declared outside the try so the catch can put these rows back to Pending if marking or
        // submitting them fails.
        List<BasePushMsg> pushMsgs = null;
        try {
            // 1. 获取需要处理的推送信息
            pushMsgs = BasePushMsgBiz.getMPMsgPushMsg();
            if (pushMsgs == null || pushMsgs.size() == 0) return;
            // 2. 设置推送处理正在处理中
            for (BasePushMsg msg : pushMsgs) {
                // The rows move to Sending before the fetch; the queries in these executors select
                // only Fail or Pending, so they do not pick up these rows while the fetch is
                // pending.
                msg.setState(SendState.Sending.getValue());
            }
            DBManager.instance().getDaoSession().getBasePushMsgDao()
                    .updateInTx(pushMsgs);
            // 3. 执行公共帐号信息拉取
            final List<BasePushMsg> excutePushMsg = pushMsgs;
            // The fetch runs on another pool, so this method returns before it finishes; failures
            // inside it are passed to taskFailed there, which puts those rows back to Pending.
            ThreadPoolManager.getInstance().start(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Each row's Msg text is parsed as JSON into an MPPushMsg; one row that
                        // fails to parse throws and sends the whole batch to taskFailed.
                        List<MPPushMsg> mPPushMsgs = new ArrayList<MPPushMsg>(excutePushMsg.size());
                        for (BasePushMsg msg : excutePushMsg) {
                            mPPushMsgs.add(FastJsonKt.toObject(msg.getMsg(), MPPushMsg.class));
                        }
                        // 获取最新的应用信息
                        MPBiz.getAppSDListSync(mPPushMsgs);
                    } catch (Exception e) {
                        taskFailed(excutePushMsg);
                    }
                }
            });
        } catch (Exception e) {
            // pushMsgs is still null when loading the rows itself threw, and then there is nothing
            // to reset.
            if (pushMsgs != null) {
                taskFailed(pushMsgs);
            }
        }
    }


    /**
     * 处理好友请求通知
     */
    public static void excuteFriendRequestNotifyPushMsgs() {
        // The rows are marked Success only after the session update, so a failure there leaves
        // them in their earlier state; the error is only logged.
        try {
            List<BasePushMsg> msgList = BasePushMsgBiz
                    .getFriendRequestNotifyPushMsgs();
            if (msgList == null || msgList.size() == 0) {
                return;
            }
            // 1. 获取最新的一条信息，更新会话
            SessionBiz.instance().updateSessionByFriendRequest(msgList.get(0), msgList.size());
            // 2. 更新推送处理表状态
            for (BasePushMsg msg : msgList) {
                msg.setState(SendState.Success.getValue());
            }
            DBManager.instance().getDaoSession().getBasePushMsgDao()
                    .updateInTx(msgList);
        } catch (Exception e) {
            Log.e("推送处理异常", e.getMessage());
        }
    }


    /**
     * 处理新加好友通知
     */
    public static void excuteNewFriendNotifyPushMsgs() {
        // Unlike the friend-request handler, these rows go to Sending rather than Success, and
        // they are saved before the unread notice is posted, so a failure in postNewFriendNotify
        // leaves them already marked.
        try {
            List<BasePushMsg> msgList = BasePushMsgBiz
                    .getNewFriendNotifyPushMsgs();
            if (msgList == null || msgList.size() == 0) {
                return;
            }

            // 1. 更新推送处理表状态
            for (BasePushMsg msg : msgList) {
                msg.setState(SendState.Sending.getValue());
            }

            DBManager.instance().getDaoSession().getBasePushMsgDao()
                    .updateInTx(msgList);

            // 2. 发送新好友通知
            UnreadHelper.instance().postNewFriendNotify();

        } catch (Exception e) {
            Log.e("推送处理异常", e.getMessage());
        }
    }

    /**
     * 处理群组验证通知
     */
    public static void excuteGroupRequestNotifyPushMsgs() {
        // Same shape as the friend-request handler: it passes the first row and the row count to
        // SessionBiz, then marks the rows, but they end in Sending rather than Success.
        try {
            List<BasePushMsg> msgList = BasePushMsgBiz.getGroupRequestPushMsgs();
            if (msgList == null || msgList.size() == 0) {
                return;
            }
            // 1. 获取最新的一条信息，更新会话
            SessionBiz.updateSessionByGroupRequest(msgList.get(0), msgList.size());
            // 2. 更新推送处理表状态
            for (BasePushMsg msg : msgList) {
                msg.setState(SendState.Sending.getValue());
            }
            DBManager.instance().getDaoSession().getBasePushMsgDao()
                    .updateInTx(msgList);

        } catch (Exception e) {
            Log.e("推送处理异常", e.getMessage());
        }
    }


    /**
     * Selects rows with the GetInfo command, fewer than MAX_ERROR_COUNT errors and state Fail or
     * Pending, oldest PID first; for example, a Fail GetInfo row with ErrCount 4 is returned, one
     * with ErrCount 5 is not.
     */
    @Override
    protected List<BasePushMsg> getExecuteBasePushMsgs() {
        List<BasePushMsg> list = DBManager.instance()
                .getDaoSession()
                .getBasePushMsgDao()
                .queryBuilder()
                .where(BasePushMsgDao.Properties.ErrCount
                                .lt(PushExecutor.MAX_ERROR_COUNT),
                        BasePushMsgDao.Properties.Cmd.eq(PushCmd.GetInfo.getValue()))
                .whereOr(
                        BasePushMsgDao.Properties.State.eq(SendState.Fail
                                .getValue()),
                        BasePushMsgDao.Properties.State.eq(SendState.Pending
                                .getValue())
                ).orderAsc(BasePushMsgDao.Properties.PID).list();
        return list;
    }


    private static class SingleHolder {
        private static PushExecutor<Date> instance = new BatchPushExecutor();
    }
}
