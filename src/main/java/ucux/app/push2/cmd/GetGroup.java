/*
 * Handles a single group push. It parses the JSON payload, copies PID and UID from the outer
 * message, then starts an async group fetch using only the payload's GID.
 */
package ucux.app.push2.cmd;

import com.fenrovio.integration.converter.FastJsonKt;

import ucux.app.biz.PushBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.GroupPushMsg;

public class GetGroup extends SingleCommand {

    public GetGroup(BasePushMsg pushMessageModel) {
        super(pushMessageModel);
    }

    @Override
    public void execute() throws Exception {
        GroupPushMsg groupPushMessageModel = FastJsonKt.toObject(pushMsg.getMsg(),GroupPushMsg.class);
        groupPushMessageModel.setPID(pushMsg.getPID());
        groupPushMessageModel.setUID(pushMsg.getUID());
        PushBiz.pushGetGroupAsync(groupPushMessageModel.getGID());
    }
}
