/*
 * Handles a single push that names an ad: it parses the JSON payload and, for a positive ADID,
 * fetches that ad synchronously.
 */
package ucux.app.push2.cmd;

import com.fenrovio.integration.converter.FastJsonKt;

import ucux.app.biz.OtherBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.ADPushMsg;

/**
 * 启动广告
 */
public class GetAD extends SingleCommand {
    public GetAD(BasePushMsg pushMsg) {
        super(pushMsg);
    }

    @Override
    public void execute() throws Exception {
        ADPushMsg adPushMsg = FastJsonKt.toObject(pushMsg.getMsg(),ADPushMsg.class);
        // A zero or negative ADID skips the fetch.
        if(adPushMsg.ADID > 0) {
            OtherBiz.getADSync(adPushMsg.ADID, true);
        }

    }
}
