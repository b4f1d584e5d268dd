/*
 * Handles the AddComm batch command by handing pending info comment push messages to the shared
 * batch processor.
 */
package ucux.app.push2.cmd;

import ucux.app.push.BatchProcessor;
import ucux.app.push2.BatchCommand;

public class AddComm extends BatchCommand {
    @Override
    public void execute() throws Exception {
        excuteInfoCommentPushMsgs();
    }

    private void excuteInfoCommentPushMsgs() {
        BatchProcessor.INSTANCE.processInfoCommentPushMsgs();
    }
}
