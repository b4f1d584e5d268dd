/*
 * Handles a push that clears local chat data by deleting every conversation held by the Easemob
 * chat manager singleton.
 */
package ucux.app.push2.cmd;

import com.easemob.chat.EMChatManager;

import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;

/**
 * 清除聊天
 */
public class ClearPM extends SingleCommand {

    @SuppressWarnings("ConstantConditions")
    public ClearPM(BasePushMsg pushMessageModel) {
        super(pushMessageModel);
    }

    @Override
    public void execute() throws Exception {
        //清除环信聊天数据
        EMChatManager.getInstance().deleteAllConversation();
    }
}
