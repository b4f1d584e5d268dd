/*
 * Handles a single push by parsing a member payload, copying PID and UID from the outer message,
 * and passing the whole object to the async member fetch.
 */
package ucux.app.push2.cmd;

import com.fenrovio.integration.converter.FastJsonKt;

import ucux.app.biz.PushBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.MemberPushMsg;

/**
 * 获取群成员
 */
public class GetMember extends SingleCommand {

    public GetMember(BasePushMsg pushMessageModel) {
        super(pushMessageModel);
    }

    @Override
    public void execute() throws Exception {
        MemberPushMsg memberPushMessageModel = FastJsonKt.toObject(pushMsg.getMsg(),MemberPushMsg.class);
        memberPushMessageModel.setPID(pushMsg.getPID());
        memberPushMessageModel.setUID(pushMsg.getUID());
        PushBiz.pushGetMemberAsync(memberPushMessageModel);
    }
}
