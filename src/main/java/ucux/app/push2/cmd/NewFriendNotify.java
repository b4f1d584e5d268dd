/*
 * Batch command that takes the pending new-friend push messages from BasePushMsgBiz, marks each
 * one Sending, writes them back in one transaction and then posts a new-friend unread notice.
 * Exceptions are logged rather than propagated to the caller of execute.
 */
package ucux.app.push2.cmd;

import android.util.Log;

import java.util.List;

import ucux.app.biz.BasePushMsgBiz;
import ucux.app.managers.UnreadHelper;
import ucux.app.push2.BatchCommand;
import ucux.entity.common.BasePushMsg;
import ucux.enums.SendState;
import ucux.mgr.db.DBManager;

public class NewFriendNotify extends BatchCommand {

    @Override
    public void execute()  throws  Exception{
        excuteNewFriendNotifyPushMsgs();
    }

    private void excuteNewFriendNotifyPushMsgs() {

            try {
                List<BasePushMsg> pushMsgs = BasePushMsgBiz.getNewFriendNotifyPushMsgs();

                // A null or empty list ends the run with no database write and no notification.
                if (pushMsgs == null || pushMsgs.size() == 0) return;

                for (BasePushMsg item : pushMsgs) {
                    item.setState(SendState.Sending.getValue());
                }

                // updateInTx saves all state changes together. The notice below is posted only if
                // this succeeds, because an exception jumps straight to the catch.
                DBManager.instance().getDaoSession().getBasePushMsgDao().updateInTx(pushMsgs);
                // 发出未读消息的通知
                UnreadHelper.instance().postNewFriendNotify();

            } catch (Exception exception) {
                Log.e("推送处理异常", exception.getMessage());
            }
        }
}
