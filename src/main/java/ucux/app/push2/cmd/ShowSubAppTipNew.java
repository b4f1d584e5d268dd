/*
 * Parses the payload into a SubAppNewTipMsg and passes its sub app ID to
 * SubAppBiz.showSubAppNewTip.
 */
package ucux.app.push2.cmd;

import com.fenrovio.integration.converter.FastJsonKt;

import ucux.app.biz.SubAppBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.SubAppNewTipMsg;

public class ShowSubAppTipNew extends SingleCommand {
    public ShowSubAppTipNew(BasePushMsg pushMsg) {
        super(pushMsg);
    }
    @Override
    public void execute()throws Exception {
        SubAppNewTipMsg msg = FastJsonKt.toObject(pushMsg.getMsg(),SubAppNewTipMsg.class);
        SubAppBiz.showSubAppNewTip(msg.getSubAppID());
    }
}
