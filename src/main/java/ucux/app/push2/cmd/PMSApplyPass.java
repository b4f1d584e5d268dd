/*
 * Handles an approved private-message-group application. When the parsed payload's BID matches a
 * locally known PM session, its chat attributes are refreshed. When the push has a title, a new
 * GetUserRequests message carrying only that title updates the request session with a count of 1.
 */
package ucux.app.push2.cmd;

import android.text.TextUtils;

import com.fenrovio.integration.converter.FastJsonKt;

import ucux.app.biz.PMBiz;
import ucux.app.biz.SessionBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.UserRequestMsg;
import ucux.enums.PushCmd;

public class PMSApplyPass extends SingleCommand {
    public PMSApplyPass(BasePushMsg pushMsg) {
        super(pushMsg);
    }
    @Override public void execute()throws Exception {

        UserRequestMsg msg = FastJsonKt.toObject(pushMsg.getMsg(),UserRequestMsg.class);

        // The null check and lookup skip the refresh for payloads that fail to parse and for
        // sessions not held locally.
        if(msg !=null&& PMBiz.getPMSessionResultByPMSID(msg.BID) !=null){
            PMBiz.notifyChatAttributeDataSync(msg.BID);
        }


        String title = pushMsg.getTitle();

        if(!TextUtils.isEmpty(title)){
            // This local variable shadows the pushMsg field, so the session update sees only the
            // title and command, not the received push.
            BasePushMsg pushMsg=new BasePushMsg();
            pushMsg.setTitle(title);
            pushMsg.setCmd(PushCmd.GetUserRequests.getValue());
            SessionBiz.updateSessionByGroupRequest(pushMsg,1);
        }
    }
}
