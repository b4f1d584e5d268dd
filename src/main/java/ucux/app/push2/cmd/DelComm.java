/*
 * Handles the DelComm single push command; its execute body is empty, so the message makes no
 * local change.
 */
package ucux.app.push2.cmd;

import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;

public class DelComm extends SingleCommand {
    @SuppressWarnings("ConstantConditions")
    public DelComm(BasePushMsg pushMsg) {
        super(pushMsg);
    }

    @Override
    public void execute() throws Exception {
    }
}
