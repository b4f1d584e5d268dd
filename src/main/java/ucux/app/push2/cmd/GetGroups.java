/*
 * Handles a single push by parsing the group payload and copying PID and UID from the outer
 * message onto it.
 */
package ucux.app.push2.cmd;

import com.fenrovio.integration.converter.FastJsonKt;

import ucux.app.biz.PushBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.GroupPushMsg;

public class GetGroups extends SingleCommand {
    public GetGroups(BasePushMsg pushMessageModel) {
        super(pushMessageModel);
    }

    @Override
    public void execute() throws Exception {
        //拉群,加载群的成员
        GroupPushMsg groupPushMessageModel =FastJsonKt.toObject(pushMsg.getMsg(),GroupPushMsg.class);
        groupPushMessageModel.setPID(pushMsg.getPID());
        groupPushMessageModel.setUID(pushMsg.getUID());
        // Unlike GetGroup, this passes the whole payload object, so the PID and UID set above
        // reach the fetch.
        PushBiz.pushGetGroupsAsync(groupPushMessageModel);
    }
}
