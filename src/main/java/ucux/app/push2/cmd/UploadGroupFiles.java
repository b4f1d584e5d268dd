/*
 * Hands the received push unchanged to SessionBiz.updateSessionByFilePush; no other work is done.
 */
package ucux.app.push2.cmd;

import ucux.app.biz.SessionBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;

public class UploadGroupFiles extends SingleCommand {
    public UploadGroupFiles(BasePushMsg pushMsg){
        super(pushMsg);
    }


    @Override public void execute()throws Exception {

        //根据TITLE 更新会话对象，最后TITLE值

        SessionBiz.updateSessionByFilePush(pushMsg);
    }
}
