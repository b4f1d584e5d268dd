/*
 * Handles a single push by parsing a RoomID from its JSON payload and fetching that room
 * synchronously with a true flag.
 */
package ucux.app.push2.cmd;

import com.fenrovio.integration.converter.FastJsonKt;

import ucux.app.biz.FBlogBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.RoomPushMsg;

/**
 * 获取房间
 */
public class GetRoom extends SingleCommand {

    public GetRoom(BasePushMsg pushMessageModel) {
        super(pushMessageModel);
    }

    @Override
    public void execute() throws Exception {
        RoomPushMsg roomPushMessageModel=FastJsonKt.toObject(pushMsg.getMsg(),RoomPushMsg.class);
        FBlogBiz.getRoomSync(roomPushMessageModel.RoomID,true);
    }
}
