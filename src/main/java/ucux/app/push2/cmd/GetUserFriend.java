/*
 * Handles a single push by parsing a friend payload, copying PID and UID from the outer message,
 * and fetching that friend's data.
 */
package ucux.app.push2.cmd;

import com.fenrovio.integration.converter.FastJsonKt;

import ucux.app.biz.PushBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.UserFriendPushMsg;

/**
 * 获取用户好友
 */
public class GetUserFriend extends SingleCommand {

    @SuppressWarnings("ConstantConditions")
    public GetUserFriend(BasePushMsg pushMessageModel) {
        super(pushMessageModel);
    }

    @Override
    public void execute() throws Exception {
        // BeFriend makes the same fetch and then also updates the friend-request session.
        UserFriendPushMsg userFriendPushMessageModel =FastJsonKt.toObject(pushMsg.getMsg(),UserFriendPushMsg.class);
        userFriendPushMessageModel.setPID(pushMsg.getPID());
        userFriendPushMessageModel.setUID(pushMsg.getUID());
        //FUID好友UID
        PushBiz.pushGetUserFriend(userFriendPushMessageModel.FUID);
    }

}
