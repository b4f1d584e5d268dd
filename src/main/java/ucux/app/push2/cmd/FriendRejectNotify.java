/*
 * Batch command for friend-request rejection pushes; its execute body is empty.
 */
package ucux.app.push2.cmd;

import ucux.app.push2.BatchCommand;

/**
 * 拒绝好友请求推送提醒
 */
public class FriendRejectNotify extends BatchCommand {
    @Override
    public void execute() throws Exception {
        //拒绝成为好友后，只是过滤掉信息，不做任何其他操作
    }
}
