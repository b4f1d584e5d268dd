/*
 * Handles a single push that carries a PMSID and a list of member UIDs, and passes both to
 * PMBiz.NumListJsonNumListJson.
 */
package ucux.app.push2.cmd;

import com.fenrovio.integration.converter.FastJsonKt;

import ucux.app.biz.PMBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.PMSMemberListPushMsg;

/**
 * 获取聊天会话成员信息
 */
public class GetPMSMembers extends SingleCommand {

    @SuppressWarnings("ConstantConditions")
    public GetPMSMembers(BasePushMsg pushMessageModel) {
        super(pushMessageModel);
    }

    @Override
    public void execute() throws Exception {
        PMSMemberListPushMsg pMSMemberListPushMsg=FastJsonKt.toObject(pushMsg.getMsg(),PMSMemberListPushMsg.class);
        // A null parse result skips the call; the two fields are passed on as parsed, with no
        // further checks.
        if(pMSMemberListPushMsg !=null) {
            PMBiz.NumListJsonNumListJson(pMSMemberListPushMsg.PMSID, pMSMemberListPushMsg.MembUIDs);
        }
    }
}
