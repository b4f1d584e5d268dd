/*
 * Batch command that hands processing of pending FBlog push messages to the shared batch
 * processor.
 */
package ucux.app.push2.cmd;

import ucux.app.push.BatchProcessor;
import ucux.app.push2.BatchCommand;

/**
 * 获取房间主帖
 */
public class GetRoomMainTopic extends BatchCommand {
    @Override
    public void execute() throws Exception {
        excuteFBlogNewRoomTopicPushMsgs();
    }

    private void excuteFBlogNewRoomTopicPushMsgs() {
        BatchProcessor.INSTANCE.processFblogPushMsgs();
    }
}
