/*
 * Handles a single push saying the user was added as a friend: it parses the payload, refreshes
 * that friend's data by FUID and updates the friend-request session.
 */
package ucux.app.push2.cmd;

import com.fenrovio.integration.converter.FastJsonKt;

import ucux.app.biz.PushBiz;
import ucux.app.biz.SessionBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.UserFriendPushMsg;

/**
 * 被添加成为好友
 */
public class BeFriend extends SingleCommand {


    @SuppressWarnings("ConstantConditions")
    public BeFriend(BasePushMsg pushMessageModel) {
        super(pushMessageModel);
    }

    @Override
    public void execute() throws Exception {
        // The payload comes from the outer message's JSON string, and PID and UID are copied onto
        // it from the outer message.
        UserFriendPushMsg userFriendPushMessageModel = FastJsonKt.toObject(pushMsg.getMsg(), UserFriendPushMsg.class);
        userFriendPushMessageModel.setPID(pushMsg.getPID());
        userFriendPushMessageModel.setUID(pushMsg.getUID());
        PushBiz.pushGetUserFriend(userFriendPushMessageModel.FUID);
        // A count of 1 stands for this one push message; FriendRequestNotify passes the number of
        // pending messages instead.
        SessionBiz.instance().updateSessionByFriendRequest(pushMsg, 1);
    }

}
