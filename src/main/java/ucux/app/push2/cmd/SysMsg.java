/*
 * Updates the system message session by passing the whole push and a count of 1 to
 * SessionBiz.updateSessionBySysMsg.
 */
package ucux.app.push2.cmd;

import ucux.app.biz.SessionBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;

public class SysMsg extends SingleCommand {
    public SysMsg(BasePushMsg pushMsg){
        super(pushMsg);
    }

    @Override public void execute()throws Exception {

        //根据TITLE 更新会话对象，最后TITLE值，系统消息

        SessionBiz.updateSessionBySysMsg(pushMsg,1);
    }
}
