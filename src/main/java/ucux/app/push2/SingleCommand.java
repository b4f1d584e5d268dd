/*
 * Runs one locally stored push message through a subclass's execute, then records the result with
 * PushBiz.saveBasePushMsgLocal. executeCmd first checks login and network, rejects messages meant
 * for another user, and skips messages already stored as successful.
 */
package ucux.app.push2;

import halo.common.android.util.Util_deviceKt;

import ucux.app.UXApp;
import ucux.app.biz.PushBiz;
import ucux.entity.common.BasePushMsg;
import ucux.enums.SendState;
import ucux.mgr.cache.AppDataCache;

/**
 * 单条推送命令：处理一条本地保存的推送消息，并记录处理结果（成功或失败次数）
 */
public abstract class SingleCommand implements PushCommand {

    protected BasePushMsg pushMsg;

    public SingleCommand(BasePushMsg pushMsg) {
        this.pushMsg = pushMsg;
    }

    @Override
    public void executeCmd() {
        // 未登录或无网络时不处理，消息保持原状态，下次再执行
        if (!AppDataCache.instance().isLogin())
            return;
        if (!Util_deviceKt.isNetworkConnected(UXApp.instance()))
            return;
        try {
            // A UID of 0 passes for any logged-in user; any other UID must equal the current one.
            if (pushMsg.getUID() != 0 && pushMsg.getUID() != AppDataCache.instance().getUID()) {
                pushMsg.setErrMsg("非当前用户Push");
                PushBiz.saveBasePushMsgLocal(pushMsg, SendState.Fail, 1);
                return;
            }
            // 已处理成功的消息跳过执行
            if (PushBiz.exitsSuccessBasePushMsgLocal(pushMsg.getPID()))
                return;
            execute();
            // 命令把消息置为"发送中"时(待用户查看的提醒，如群相册/群文件)保持该状态，否则记为成功
            SendState done = pushMsg.getState() == SendState.Sending.getValue() ? SendState.Sending : SendState.Success;
            PushBiz.saveBasePushMsgLocal(pushMsg, done, 0);
        } catch (Exception e) {
            e.printStackTrace();
            // An error while recording the failure is only printed, so it does not leave
            // executeCmd.
            try {
                pushMsg.setErrMsg(e.getMessage());
                PushBiz.saveBasePushMsgLocal(pushMsg, SendState.Fail, 1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public abstract void execute() throws Exception;
}
