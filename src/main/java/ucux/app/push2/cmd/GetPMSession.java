/*
 * Handles a single push that names a chat session by PMSID. It looks up the session result and
 * notifies chat attribute data for that PMSID only when the lookup returns something.
 */
package ucux.app.push2.cmd;

import com.fenrovio.integration.converter.FastJsonKt;

import ucux.app.biz.PMBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.PMSMemberListPushMsg;

/**
 * 获取聊天会话详情
 */
public class GetPMSession extends SingleCommand {

    @SuppressWarnings("ConstantConditions")
    public GetPMSession(BasePushMsg pushMessageModel) {
        super(pushMessageModel);
    }

    @Override
    public void execute() throws Exception {
        // The payload uses the member list type, but only its PMSID is read here.
        PMSMemberListPushMsg pMSessionPushMessageModel=FastJsonKt.toObject(pushMsg.getMsg(),PMSMemberListPushMsg.class);
        if(pMSessionPushMessageModel !=null) {
            if(PMBiz.getPMSessionResultByPMSID(pMSessionPushMessageModel.PMSID) !=null){
                PMBiz.notifyChatAttributeData(pMSessionPushMessageModel.PMSID);
            }
        }
    }
}
