/*
 * Reloads details for the room named by the payload's BID through FBlogBiz.getRoomSync. If the
 * push has a title, a fresh GetUserRequests message holding that title then updates the request
 * session with a count of 1. The room reload runs first, so an exception there skips the session
 * update.
 */
package ucux.app.push2.cmd;

import android.text.TextUtils;

import com.fenrovio.integration.converter.FastJsonKt;

import ucux.app.biz.FBlogBiz;
import ucux.app.biz.SessionBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.UserRequestMsg;
import ucux.enums.PushCmd;

/**
 * 申请加入通过：同步加载详情，有标题时更新请求会话
 */
public class RoomApplyPass extends SingleCommand {
    public RoomApplyPass(BasePushMsg pushMsg) {
        super(pushMsg);
    }


    @Override
    public void execute() throws Exception  {

        UserRequestMsg msg = FastJsonKt.toObject(pushMsg.getMsg(),UserRequestMsg.class);

        FBlogBiz.getRoomSync(msg.BID, true);

        String title = pushMsg.getTitle();

        if(!TextUtils.isEmpty(title)){
            // This shadows the pushMsg field, so the session update sees only the title and
            // command, not the original push's other fields.
            BasePushMsg pushMsg=new BasePushMsg();
            pushMsg.setTitle(title);
            pushMsg.setCmd(PushCmd.GetUserRequests.getValue());
            SessionBiz.updateSessionByGroupRequest(pushMsg, 1);
        }
    }
}
