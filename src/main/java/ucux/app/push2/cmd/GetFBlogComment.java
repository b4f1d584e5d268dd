/*
 * Batch command that hands processing of pending FBlog comment push messages to the shared batch
 * processor.
 */
package ucux.app.push2.cmd;

import ucux.app.push.BatchProcessor;
import ucux.app.push2.BatchCommand;

public class GetFBlogComment extends BatchCommand {
    @Override
    public void execute() throws Exception {
        excuteFBlogCommentPushMsgs();
    }

    private void excuteFBlogCommentPushMsgs() {
        BatchProcessor.INSTANCE.processFblogCommentPushMsgs();
    }
}
