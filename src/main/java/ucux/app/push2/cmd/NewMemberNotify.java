/*
 * Batch command that copies pending group-join requests into the local session table. The first
 * pending message and the total count update the request session, then every message is set to
 * Sending and saved in one transaction. Any exception is logged under a fixed tag and not
 * rethrown.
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
 * 新的群成员通知（这里代表是入群加好友请求)
 * 将最新的入群请求同步到本地会话表中，数据库保存时状态设置为发送中
 */
public class NewMemberNotify extends BatchCommand {

    @Override
    public void execute()  throws  Exception{
        excuteGroupRequestNotifyPushMsgs();
    }

    /**
     * 同步最新的入群请求到会话表中消息含义（最新入群请求 标题 ：*** 申请加入**  **可能是好友|群)
     */
    private void excuteGroupRequestNotifyPushMsgs() {

            try {
                List<BasePushMsg> pushMsgs = BasePushMsgBiz.getGroupRequestPushMsgs();

                if (pushMsgs == null || pushMsgs.size() == 0) return;

                BasePushMsg firstMsg = pushMsgs.get(0);

                // Only the first item is passed, with the list size as the count; e.g. three
                // pending requests pass the first message and a count of 3.
                SessionBiz.updateSessionByGroupRequest(firstMsg, pushMsgs.size());

                for (BasePushMsg item : pushMsgs) {
                    item.setState(SendState.Sending.getValue());
                }

                // This runs after the session update, so if that update throws, the messages keep
                // their previous state.
                DBManager.instance().getDaoSession().getBasePushMsgDao().updateInTx(pushMsgs);
            } catch (Exception exception) {
                Log.e("推送处理异常", exception.getMessage());
            }
    }
}
