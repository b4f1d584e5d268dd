/*
 * Handles a single push by parsing a group payload, copying PID and UID onto it, and starting an
 * async members fetch.
 */
package ucux.app.push2.cmd;

import com.fenrovio.integration.converter.FastJsonKt;

import ucux.app.biz.PushBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.GroupPushMsg;

/**
 * 获取群成员
 */
public class GetMembers extends SingleCommand {

    @SuppressWarnings("ConstantConditions")
    public GetMembers(BasePushMsg pushMessageModel) {
        super(pushMessageModel);

    }

    @Override
    public void execute() throws Exception {
        GroupPushMsg groupPushMessageModel = FastJsonKt.toObject(pushMsg.getMsg(),GroupPushMsg.class);
        groupPushMessageModel.setPID(pushMsg.getPID());
        groupPushMessageModel.setUID(pushMsg.getUID());
        // Only the GID reaches the fetch, and this command always passes false as the second
        // argument.
        PushBiz.pushGetMembersAsync(groupPushMessageModel.getGID(), false);
    }
}
