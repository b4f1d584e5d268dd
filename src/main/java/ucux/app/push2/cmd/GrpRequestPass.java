/*
 * Handles an approved group request push: the JSON payload is parsed into a UserRequestMsg, and
 * its BID and the original push go to PushBiz.pushUserMemberChangeSync.
 */
package ucux.app.push2.cmd;

import com.fenrovio.integration.converter.FastJsonKt;

import ucux.app.biz.PushBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.UserRequestMsg;

public class GrpRequestPass extends SingleCommand {
    public GrpRequestPass(BasePushMsg basePushMsg) {
        super(basePushMsg);
    }

    @Override
    public void execute() throws Exception {

        // If toObject returns null here, reading msg.BID below throws, and the exception leaves
        // execute for its caller.
        UserRequestMsg msg = FastJsonKt.toObject(pushMsg.getMsg(), UserRequestMsg.class);
        //加载圈详情
        PushBiz.pushUserMemberChangeSync(msg.BID, true, pushMsg, true);
    }
}
