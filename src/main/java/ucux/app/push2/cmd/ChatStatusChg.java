/*
 * Handles a chat status change push, but its execute body is empty, so the message makes no local
 * change.
 */
package ucux.app.push2.cmd;

import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;

/**
 * 聊天状态更改
 */
public class ChatStatusChg extends SingleCommand {
    @SuppressWarnings("ConstantConditions")
    public ChatStatusChg(BasePushMsg pushMessageModel) {
        super(pushMessageModel);
    }

    @Override
    public void execute() throws Exception {

    }
}
