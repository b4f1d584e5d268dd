/*
 * Handles a single push that removes an info item: it parses the JSON payload and passes its GID
 * and InfoID to InfoBiz.deleteInfo with a true flag.
 */
package ucux.app.push2.cmd;

import com.fenrovio.integration.converter.FastJsonKt;

import ucux.app.biz.InfoBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.InfoPushMsg;

public class DelInfo extends SingleCommand {
    @SuppressWarnings("ConstantConditions")
    public DelInfo(BasePushMsg pushMsg) {
        super(pushMsg);
    }

    @Override
    public void execute() throws Exception {
        InfoPushMsg infoPushMessageModel = FastJsonKt.toObject(pushMsg.getMsg(), InfoPushMsg.class);
        InfoBiz.deleteInfo(infoPushMessageModel.GID, infoPushMessageModel.InfoID, true);

    }
}
