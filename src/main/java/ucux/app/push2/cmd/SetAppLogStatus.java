/*
 * Parses the payload into an AppLogMsg and hands it to the static UXApp.setLogEnable.
 */
package ucux.app.push2.cmd;

import com.fenrovio.integration.converter.FastJsonKt;

import ucux.app.UXApp;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.AppLogMsg;

/**
 * 推送讯息 设置应用日志状态
 */
public class SetAppLogStatus extends SingleCommand {
    public SetAppLogStatus(BasePushMsg pushMsg){
        super(pushMsg);
    }

    @Override public void execute()throws Exception {
        AppLogMsg appLogMsg=FastJsonKt.toObject(pushMsg.getMsg(),AppLogMsg.class);

        // The returned instance is discarded; only the call itself happens before the static
        // setter.
        UXApp.instance();
        UXApp.setLogEnable(appLogMsg);
    }
}
