/*
 * Processes pending MP push messages as one batch. It marks each as Sending and saves that in one
 * transaction, then on a pool thread parses every payload and fetches AppSD lists for all of them
 * in one call. A failure at either stage hands the batch to PushExecutor2.taskFailed.
 */
package ucux.app.push2.cmd;

import com.fenrovio.integration.converter.FastJsonKt;

import java.util.ArrayList;
import java.util.List;

import ucux.app.biz.BasePushMsgBiz;
import ucux.app.biz.MPBiz;
import ucux.app.push2.BatchCommand;
import ucux.app.push2.excutor.PushExecutor2;
import ucux.core.mgr.ThreadPoolManager;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.MPPushMsg;
import ucux.enums.SendState;
import ucux.mgr.db.DBManager;

public class GetMP extends BatchCommand {

    @Override
    public void execute() throws Exception {
        excuteMPMsgPushMsgs();

    }

    private void excuteMPMsgPushMsgs() {
        List<BasePushMsg> excutePushMsg = null;
        try {
            excutePushMsg = BasePushMsgBiz.getMPMsgPushMsg();
            // A null or empty list returns early, and nothing is marked.
            if (excutePushMsg == null || excutePushMsg.size() == 0) return;
            for (BasePushMsg basePushMsg : excutePushMsg) {
                basePushMsg.setState(SendState.Sending.getValue());
            }
            // The Sending state is saved before the background work is started.
            DBManager.instance().getDaoSession().getBasePushMsgDao().updateInTx(excutePushMsg);
            // The anonymous Runnable can capture only effectively final locals, and excutePushMsg
            // is assigned twice, so a final copy is needed.
            final List<BasePushMsg> sendingPushMsgs = excutePushMsg;
            ThreadPoolManager.getInstance().start(new Runnable() {
                @SuppressWarnings("ConstantConditions")
                public void run() {
                    try {
                        List<MPPushMsg> mPPushMsgs = new ArrayList<>(sendingPushMsgs.size());
                        for (BasePushMsg basePushMsg : sendingPushMsgs) {
                            mPPushMsgs.add(FastJsonKt.toObject(basePushMsg.getMsg(),MPPushMsg.class));
                        }
                        MPBiz.getAppSDListSync(mPPushMsgs);

                    } catch (Exception e) {
                        // Errors on the pool thread are caught here, because the outer catch only
                        // sees failures that happen before start returns.
                        PushExecutor2.taskFailed(sendingPushMsgs);
                    }
                }
            });
        } catch (Exception e) {
            // excutePushMsg is still null if the query itself threw, and in that case there is
            // nothing to mark as failed.
            if (excutePushMsg != null) {
                PushExecutor2.taskFailed(excutePushMsg);
            }
        }

    }
}
