/*
 * Processes push rows one at a time. enqueueTask queries the BasePushMsg table for rows whose
 * command is outside a fixed list, with fewer than MAX_ERROR_COUNT errors and state Fail or
 * Pending. It adds the rows not already queued and calls startTask. The task polls rows under
 * lockObj and dispatches each by command: listed commands go to BatchProcessor handlers, and any
 * other command goes to processPushMsg, which calls PushBiz and records Success, or Fail with one
 * more error. The queue, the locks and the running-task counter come from PushExecutor.
 */
package ucux.app.push;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import ucux.app.biz.PushBiz;
import ucux.entity.common.BasePushMsg;
import ucux.entity.dao.BasePushMsgDao;
import ucux.enums.PushCmd;
import ucux.enums.SendState;
import ucux.mgr.db.DBManager;

public class SinglePushExecutor extends PushExecutor<BasePushMsg> {

    private SinglePushExecutor() {
    }

    /**
     * Declared to return PushExecutor, so callers that need the no-argument enqueueTask must cast,
     * as startPushExecutor does.
     */
    public static PushExecutor<BasePushMsg> getInstance() {
        return SingleHolder.instance;
    }

    /**
     * The query and the queue update both run under lockObj, so two callers cannot add the same
     * row twice; startTask runs whenever the query found rows, even if all of them were already
     * queued.
     */
    public void enqueueTask() {
        synchronized (lockObj) {
            List<BasePushMsg> msgList = getExecuteBasePushMsgs();
            if (msgList != null && msgList.size() > 0) {
                // The query does not exclude queued rows that are still Pending, so rows already in
                // the queue are skipped here.
                for (BasePushMsg msg : msgList) {
                    if (!isQueued(msg)) {
                        mRequestQueue.add(msg);
                    }
                }
                startTask();
            }
        }

    }

    @Override
    protected Runnable getTask() {
        return new Runnable() {

            @Override
            public void run() {
                try {
                    while (isDoTask && mRequestQueue.size() > 0) {
                        BasePushMsg pushMsg;
                        synchronized (lockObj) {
                            pushMsg = mRequestQueue.poll();
                        }
                        // The size check in the loop runs outside lockObj, so another worker may
                        // empty the queue in between; a null poll is then skipped.
                        if (pushMsg != null) {
                            // The query leaves the listed commands to the batch executor; the
                            // others go to PushBiz.processPushMsg in the last branch.
                            int cmd = pushMsg.getCmd();
                            // 1. 获取资讯详细推送
                            if (cmd == PushCmd.GetInfo.getValue()) {
                                // A false result skips only the export; the loop moves on to the
                                // next row either way.
                                boolean isSuccess = BatchProcessor.INSTANCE.processInfoPush(pushMsg);
                                if (isSuccess) {
                                    // 异步导出资源文件
                                    final Push4InfoForNewBiz push4InfoForNewBiz = new Push4InfoForNewBiz();
                                    push4InfoForNewBiz.exportAsyn(pushMsg.getRID());
                                }
                                // 2. 动态评论推送
                            } else if (cmd == PushCmd.GetFBlogComment.getValue()) {
                                BatchProcessor.INSTANCE.processFblogCommentPush(pushMsg);
                                // 3. 图文直播群聊
                            } else if (cmd == PushCmd.GetRoomMainTopic.getValue()) {
                                // 4. 处理新加好对通知
                            } else if (cmd == PushCmd.NewFriendNotify.getValue()) {
                                BatchProcessor.INSTANCE.processNewFriednNotify(pushMsg);
                                // 5. 处理好友拒绝申请
                            } else if (cmd == PushCmd.FriendRejectNotify.getValue()) {
                                // Reject and request notifications share processFriendNotify.
                                BatchProcessor.INSTANCE.processFriendNotify(pushMsg);
                                // 6. 好友请求
                            } else if (cmd == PushCmd.FriendRequestNotify.getValue()) {
                                BatchProcessor.INSTANCE.processFriendNotify(pushMsg);
                                // 7. 新群员通知
                            } else if (cmd == PushCmd.NewMemberNotify.getValue()) {
                                BatchProcessor.INSTANCE.processNewMemberNotify(pushMsg);
                                // 8.处理用户申请记录
                            } else if (cmd == PushCmd.GetUserRequests.getValue()) {
                                BatchProcessor.INSTANCE.processGetUserRequest(pushMsg);
                                // 9. 处理商家订单评论拉取
                            } else if (cmd == PushCmd.AddComm.getValue()) {
                                BatchProcessor.INSTANCE.processOrderComment(pushMsg);
                                // 10. 处理群空间作业评论拉取
                            } else if (cmd == PushCmd.GetGBlogComment.getValue()) {
                                BatchProcessor.INSTANCE.processGBlogCommentPushMsgs(pushMsg);
                                // 11. 处理群话题拉取
                            } else if (cmd == PushCmd.GetGMainTopic.getValue()) {
                                BatchProcessor.INSTANCE.processGMainTopicPushMsgs(pushMsg);
                                // 12. 拉取公共帐号的推送
                            } else if (cmd == PushCmd.GetMP.getValue()) {
                                BatchProcessor.INSTANCE.processMPPush(pushMsg);
                            } else {
                                processPushMsg(pushMsg);
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception not caught inside a branch ends the loop, and rows still queued
                    // wait for the next startTask; processPushMsg catches PushBiz errors itself,
                    // so those do not end it.
                    Log.d(TAG,
                            "InfoPushExeutor执行推送失败：" + e.getMessage() + "\n"
                                    + e.getStackTrace());
                } finally {
                    synchronized (lockRequestCount) {
                        // Balances startTask's increment for this task.
                        requestCount--;
                    }
                }
            }

        };
    }

    /**
     * Linear scan comparing PIDs by their string form; enqueueTask calls it once per found row, so
     * for example 50 rows against 20 queued items cost up to 1000 comparisons.
     */
    private boolean isQueued(BasePushMsg msg) {
        for (BasePushMsg queued : mRequestQueue) {
            if (String.valueOf(queued.getPID()).equals(String.valueOf(msg.getPID()))) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected List<BasePushMsg> getExecuteBasePushMsgs() {
        BasePushMsgDao basePushmsgDao = DBManager.instance().getDaoSession().getBasePushMsgDao();
        List<Integer> cmds = new ArrayList<>();
        cmds.add(PushCmd.GetInfo.getValue());
        cmds.add(PushCmd.GetFBlogComment.getValue());
        cmds.add(PushCmd.GetRoomMainTopic.getValue());
        cmds.add(PushCmd.NewFriendNotify.getValue());
        cmds.add(PushCmd.FriendRejectNotify.getValue());
        cmds.add(PushCmd.FriendRequestNotify.getValue());
        cmds.add(PushCmd.NewMemberNotify.getValue());
        cmds.add(PushCmd.GetUserRequests.getValue());
        cmds.add(PushCmd.AddComm.getValue());
        cmds.add(PushCmd.GetGBlogComment.getValue());
        cmds.add(PushCmd.GetGMainTopic.getValue());
        cmds.add(PushCmd.GetMP.getValue());
        return basePushmsgDao
                .queryBuilder()
                .where(BasePushMsgDao.Properties.ErrCount
                                .lt(PushExecutor.MAX_ERROR_COUNT),
                        BasePushMsgDao.Properties.Cmd.notIn(cmds))
                .whereOr(
                        BasePushMsgDao.Properties.State.eq(SendState.Fail
                                .getValue()),
                        BasePushMsgDao.Properties.State.eq(SendState.Pending
                                .getValue())
                ).orderAsc(BasePushMsgDao.Properties.PID).list();
    }

    /**
     * Hands one push to PushBiz.processPushMsg and marks it done, or failed with one more error
     * (a push for another user fails there).
     */
    private static void processPushMsg(BasePushMsg pushMsg) {
        try {
            PushBiz.processPushMsg(pushMsg);
            // Success is set only when PushBiz returns normally.
            pushMsg.setState(SendState.Success.getValue());
        } catch (Exception e) {
            pushMsg.setState(SendState.Fail.getValue());
            pushMsg.setErrCount(pushMsg.getErrCount() + 1);
            pushMsg.setErrMsg(e.getMessage());
        }
        // The row is saved in both outcomes; an exception from this update is not caught here, so
        // it ends the task loop.
        DBManager.instance().getDaoSession().getBasePushMsgDao().update(pushMsg);
    }

    private static class SingleHolder {
        private static PushExecutor<BasePushMsg> instance = new SinglePushExecutor();

    }
}
