/*
 * Handles a single push by parsing one MPActID from its JSON payload and requesting the AppSD list
 * for it.
 */
package ucux.app.push2.cmd;

import com.fenrovio.integration.converter.FastJsonKt;

import java.util.ArrayList;
import java.util.List;

import ucux.app.biz.MPBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.MPAccountMsg;

/**
 * 获取公共SD
 */
public class GetMPAccountSD extends SingleCommand {
    public GetMPAccountSD(BasePushMsg pushMsg) {
        super(pushMsg);
    }

    @Override
    public void execute() throws Exception {
        MPAccountMsg mpAccountMsg = FastJsonKt.toObject(pushMsg.getMsg(), MPAccountMsg.class);
        if(mpAccountMsg !=null ){
            // MPBiz.getAppSDList takes a list, so the single ID goes into a one-element list; a
            // null payload skips the call.
            List<Long> mpids = new ArrayList<>();
            mpids.add(mpAccountMsg.MPActID);
            MPBiz.getAppSDList(mpids);
        }
    }
}
