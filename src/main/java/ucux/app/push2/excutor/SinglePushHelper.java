/*
 * Turns stored push messages into single-message push commands for PushExecutor2. The query keeps
 * rows with fewer than PushExecutor2.MAX_ERROR_COUNT errors, a command outside a fixed exclusion
 * list, and a state of Fail or Pending, in ascending PID order; each row is then passed to
 * PushCommandFactory.
 */
package ucux.app.push2.excutor;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.List;

import ucux.app.push2.PushCommand;
import ucux.app.push2.PushCommandFactory;
import ucux.entity.common.BasePushMsg;
import ucux.entity.dao.BasePushMsgDao;
import ucux.enums.PushCmd;
import ucux.enums.SendState;
import ucux.mgr.db.DBManager;

/**
 * 单个推送消息辅助类
 */

public class SinglePushHelper {
    /**
     * 创建单个推送命令列表
     */
    public static List<PushCommand> createSinglePushCmds() {
        List<PushCommand> spCmds = new ArrayList<>();
        List<BasePushMsg> bpms = getExecuteBasePushMsgs();
        if (!Util_collectionKt.isNullOrEmpty(bpms)) {
            for (int i = 0; i < bpms.size(); i++) {
                PushCommand pCmd = PushCommandFactory.createSinglePushCmd(bpms.get(i));
                // Rows for which the factory returns no command are skipped, so the result can be
                // shorter than the query result and is empty rather than null when nothing
                // matches.
                if (pCmd != null)
                    spCmds.add(pCmd);
            }
        }
        return spCmds;
    }

    /**
     * 获取需要执行的所有单个消息推送列表
     * @return 推送消息列表
     */
    private static List<BasePushMsg> getExecuteBasePushMsgs() {
        BasePushMsgDao msgDao = DBManager.instance().getDaoSession().getBasePushMsgDao();
        // Rows with these command codes are left out of single-message processing.
        List<Integer> list = new ArrayList<>();
        list.add(PushCmd.GetInfo.getValue());
        list.add(PushCmd.GetFBlogComment.getValue());
        list.add(PushCmd.GetRoomMainTopic.getValue());
        list.add(PushCmd.NewFriendNotify.getValue());
        list.add(PushCmd.FriendRejectNotify.getValue());
        list.add(PushCmd.FriendRequestNotify.getValue());
        list.add(PushCmd.NewMemberNotify.getValue());
        list.add(PushCmd.GetUserRequests.getValue());

        list.add(PushCmd.AddComm.getValue());
        list.add(PushCmd.GetGBlogComment.getValue());
        list.add(PushCmd.GetMP.getValue());

        // The two where conditions and the whereOr group are combined with AND, so a row needs
        // both an error count below the limit and a command outside the list, plus either the Fail
        // or the Pending state.
        return msgDao.queryBuilder()
                .where(BasePushMsgDao.Properties.ErrCount.lt(PushExecutor2.MAX_ERROR_COUNT),//错误次数小于MAX_ERROR_COUNT
                        BasePushMsgDao.Properties.Cmd.notIn(list))//不是这些命令
                .whereOr(BasePushMsgDao.Properties.State.eq(SendState.Fail.getValue()),//发送失败的
                        BasePushMsgDao.Properties.State.eq(SendState.Pending.getValue()))//待发送的
                .orderAsc(BasePushMsgDao.Properties.PID).list();
    }
}
