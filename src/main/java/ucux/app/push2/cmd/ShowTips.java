/*
 * Parses a toast payload on the calling thread, then posts a Runnable to the UXApp handler that
 * shows the Tips text through AppUtil.showTostMsg.
 */
package ucux.app.push2.cmd;

import com.fenrovio.integration.converter.FastJsonKt;

import ucux.app.UXApp;
import ucux.app.push2.SingleCommand;
import ucux.app.utils.AppUtil;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.ToastPushMsg;

/**
 * 推送弹出提示 当该消息到 在主线程弹出相应的tips，异常时忽略
 */
public class ShowTips extends SingleCommand {
    public ShowTips(BasePushMsg pushMsg) {
        super(pushMsg);
    }

    @Override
    public void execute() throws Exception {

        final ToastPushMsg toastMsg = FastJsonKt.toObject(pushMsg.getMsg(),ToastPushMsg.class);

        // Posting moves the display onto the handler's thread, and execute returns without waiting
        // for it.
        UXApp.instance().getHandler().post(
                new Runnable() {
                    @Override
                    public void run() {
                        // Any display failure, including one from a null toastMsg, is caught and
                        // dropped inside the Runnable, so it reaches neither the handler nor the
                        // command's caller.
                        try {
                            AppUtil.showTostMsg(UXApp.instance(),toastMsg.Tips);
                        }catch (Exception ex){
                        }
                    }
                }
        );
    }
}
