/*
 * Removes members from a private message group: the payload is parsed into a PMS member list, and
 * its PMSID and MembUIDs go to PMBiz.deleteGroupNum.
 */
package ucux.app.push2.cmd;

import com.fenrovio.integration.converter.FastJsonKt;

import ucux.app.biz.PMBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.PMSMemberListPushMsg;

public class RemovePMSMembers  extends SingleCommand {
    public RemovePMSMembers(BasePushMsg basePushMsg) {
        super(basePushMsg);
    }



    @Override
    public void execute()throws Exception {
       //删除群成员
        PMSMemberListPushMsg msg = FastJsonKt.toObject(pushMsg.getMsg(),PMSMemberListPushMsg.class);
        // A payload that parses to null is ignored, and the command finishes without changes.
        if(msg !=null){
            PMBiz.deleteGroupNum(msg.PMSID,msg.MembUIDs);
        }
    }
}
