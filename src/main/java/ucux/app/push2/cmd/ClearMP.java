/*
 * Handles a push that clears cached public account conversations by deleting all messages through
 * XgConversation.
 */
package ucux.app.push2.cmd;

import ucux.app.hxchat.XgConversation;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;

/**
 * 清除公众号Cache
 */
public class ClearMP extends SingleCommand {

    @SuppressWarnings("ConstantConditions")
    public ClearMP(BasePushMsg pushMessageModel) {
        super(pushMessageModel);
    }

    @Override
    public void execute() throws Exception {
        XgConversation.deleteAllMsg();
    }
}
