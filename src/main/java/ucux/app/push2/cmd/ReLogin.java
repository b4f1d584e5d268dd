/*
 * Reacts to a re-login push by posting a relogin event through EventCenter; the push payload is
 * not read.
 */
package ucux.app.push2.cmd;

import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.frame.manager.EventCenter;

public class ReLogin extends SingleCommand {
    public ReLogin(BasePushMsg pushMsg) {
        super(pushMsg);
    }
    @Override
    public void execute()throws Exception{

        //重新登录
        EventCenter.OtherEvent.postRelogin();
    }
}
