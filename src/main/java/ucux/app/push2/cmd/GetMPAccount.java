/*
 * Handles a single push by parsing an MPActID from its JSON payload and fetching that public
 * account through ChatUtilBiz.
 */
package ucux.app.push2.cmd;

import com.fenrovio.integration.converter.FastJsonKt;

import ucux.app.hxchat.ChatUtilBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.MPAccountMsg;

/**
 * 根据公共号ID获取公共号详情
 */
public class GetMPAccount extends SingleCommand {
    public GetMPAccount(BasePushMsg pushMsg) {
        super(pushMsg);
    }

    @Override
    public void execute() throws Exception {
        MPAccountMsg mpAccountMsg = FastJsonKt.toObject(pushMsg.getMsg(), MPAccountMsg.class);
        // A null parse result skips the fetch.
        if(mpAccountMsg !=null ){
            ChatUtilBiz.GetMPAccountByPush(mpAccountMsg.MPActID);
        }
    }
}
