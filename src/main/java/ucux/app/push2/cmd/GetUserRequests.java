/*
 * Batch command whose execute body is empty, so it makes no local change.
 */
package ucux.app.push2.cmd;

import ucux.app.push2.BatchCommand;

/**
 * 是否推送好友请求信息
 */
public class GetUserRequests extends BatchCommand {
    @Override
    public void execute() throws Exception {
    }
}
