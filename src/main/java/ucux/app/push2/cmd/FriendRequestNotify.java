/*
 * Handles all pending friend-request notify pushes as one batch. It loads them, updates the
 * friend-request session once, sets each message to the Success send state and saves them in a
 * single transaction.
 */
package ucux.app.push2.cmd;

import android.util.Log;

import java.util.List;

import ucux.app.biz.BasePushMsgBiz;
import ucux.app.biz.SessionBiz;
import ucux.app.push2.BatchCommand;
import ucux.entity.common.BasePushMsg;
import ucux.enums.SendState;
import ucux.mgr.db.DBManager;

/**
 * 好友请求推送提醒,更新会话并将推送标记为已处理
 */
public class FriendRequestNotify extends BatchCommand {
    @Override
    public void execute() throws Exception {
        excuteFriendRequestNotifyPushMsgs();
    }

    private void excuteFriendRequestNotifyPushMsgs() {
        try {
            List<BasePushMsg> friendRequestNotifyPushMsgs = BasePushMsgBiz.getFriendRequestNotifyPushMsgs();
            // A null or empty list ends early, so there is no session update and no database
            // write.
            if (friendRequestNotifyPushMsgs == null || friendRequestNotifyPushMsgs.size() == 0) return;
            BasePushMsg lastPushMsg = friendRequestNotifyPushMsgs.get(0);
            // One session update covers the whole batch: with three pending messages, the first in
            // the list and a count of 3 are passed.
            SessionBiz.instance().updateSessionByFriendRequest(lastPushMsg, friendRequestNotifyPushMsgs.size());
            for (BasePushMsg basePushMsg : friendRequestNotifyPushMsgs) {
                basePushMsg.setState(SendState.Success.getValue());
            }
            // If anything throws before this line, no message is marked as Success in the
            // database.
            DBManager.instance().getDaoSession().getBasePushMsgDao().updateInTx(friendRequestNotifyPushMsgs);

        } catch (Exception e) {
            // Exceptions are only logged and not rethrown, so execute does not fail from this
            // step.
            Log.e("推送处理异常", e.getMessage());
        }
    }
}
