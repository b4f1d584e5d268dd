/*
 * Tears down a dissolved private message group. It deletes the PM session and the group's app
 * session entry, asks UnreadHelper to post an update of all app sessions, then posts an event
 * telling open chats that the group was disbanded. Nothing happens if the payload parses to null.
 */
package ucux.app.push2.cmd;

import com.fenrovio.integration.converter.FastJsonKt;

import ucux.app.biz.PMBiz;
import ucux.app.biz.SDBiz;
import ucux.app.managers.UnreadHelper;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.PMSMemberListPushMsg;
import ucux.frame.manager.EventCenter;

public class RemovePMSession extends SingleCommand {
    public RemovePMSession(BasePushMsg basePushMsg) {
        super(basePushMsg);
    }

    @Override
    public void execute()throws Exception {
        PMSMemberListPushMsg msg = FastJsonKt.toObject(pushMsg.getMsg(),PMSMemberListPushMsg.class);
        if(msg !=null) {
            PMBiz.deletePMSession(msg.PMSID);
            // The PMSID is passed as the UID argument, together with the fixed value 2L.
            SDBiz.deleteAPPSDbyUID(msg.PMSID,2L);
            // This is posted only after both deletions, so listeners see the state with the group
            // already removed.
            UnreadHelper.instance().postUpdateAllAppSD();

            //通知关联对象
            EventCenter.MPorPM.deleteMPChat("当前群聊已解散");
        }
    }
}
