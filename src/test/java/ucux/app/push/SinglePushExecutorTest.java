/*
 * Checks which stored pushes the single executor picks up, and what a full poll does from start to
 * end. The first test writes rows straight into the push table for user 520 and reads back
 * getExecuteBasePushMsgs. The second has the server return a poll list and waits while
 * PushBiz.doPushTask marks each push done or failed. It then reads the session rows that the
 * pushes update. Each test logs out afterwards.
 */
package ucux.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ucux.app.biz.PushBiz;
import ucux.entity.common.BasePushMsg;
import ucux.entity.session.sd.AppSD;
import ucux.enums.PushCmd;
import ucux.enums.SendState;
import ucux.frame.biz.AppSdBiz;
import ucux.mgr.db.DBManager;
import ucux.testsupport.AppServer;

/**
 * The single executor takes the stored pushes that the batch executor's steps leave (each push is
 * acted on once), only those still to do, and hands them to PushBiz.processPushMsg.
 */
@RunWith(RobolectricTestRunner.class)
public class SinglePushExecutorTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void queuesTheOtherCommandsThatArePendingOrFailedUnderTheErrorLimit() throws Exception {
        AppServer.loginAgainstServer(520);
        store(1, PushCmd.SysMsg, SendState.Pending, 0);
        // One below MAX_ERROR_COUNT still counts as pending, so pid 2 is expected. Pid 5, at
        // exactly the limit, is left out.
        store(2, PushCmd.ShowTips, SendState.Fail, PushExecutor.MAX_ERROR_COUNT - 1);
        store(3, PushCmd.FriendRequestNotify, SendState.Pending, 0);                // the batch executor's
        store(4, PushCmd.SysMsg, SendState.Success, 0);                             // done
        store(5, PushCmd.SysMsg, SendState.Fail, PushExecutor.MAX_ERROR_COUNT);     // given up

        List<Long> pids = new ArrayList<>();
        // The cast reaches getExecuteBasePushMsgs on the concrete executor. The expected [1, 2]
        // drops the friend-request row, the finished row and the row at the error limit.
        for (BasePushMsg m : ((SinglePushExecutor) SinglePushExecutor.getInstance()).getExecuteBasePushMsgs()) {
            pids.add(m.getPID());
        }
        assertEquals(List.of(1L, 2L), pids);
    }

    @Test
    public void polledPushesAreActedOnOnceAndOnlyForTheLoggedInUser() throws Exception {
        AppServer.loginAgainstServer(521);
        // Four pushes: two with Cmd 20 and two with Cmd 3. One of the Cmd 20 pushes is addressed
        // to user 999 rather than the logged-in 521. Other paths get null from this handler.
        AppServer.reply(r -> r.getPath().contains("GetPushConfirmList") ? AppServer.okBody("["
                + "{\"PID\":8101,\"UID\":521,\"Cmd\":20,\"Title\":\"maintenance tonight\"},"
                + "{\"PID\":8102,\"UID\":999,\"Cmd\":20,\"Title\":\"not mine\"},"
                + "{\"PID\":8103,\"UID\":521,\"Cmd\":3,\"Title\":\"Li Lei asks\"},"
                + "{\"PID\":8104,\"UID\":521,\"Cmd\":3,\"Title\":\"Han Mei asks\"}]") : null);

        PushBiz.instance().doPushTask(true, null);

        // waitFor keeps checking until all three stored states have settled, so the processing
        // started by doPushTask can finish first.
        assertTrue(AppServer.waitFor(() -> state(8101) == SendState.Success.getValue()
                && state(8102) == SendState.Fail.getValue() && state(8103) == SendState.Success.getValue()));
        AppSD sysMsg = AppSdBiz.INSTANCE.queryAppSdDB(AppSdBiz.SESSION_ID_SYS_MSG);
        assertNotNull(sysMsg);
        assertEquals("maintenance tonight", sysMsg.getDesc());
        assertEquals(1, sysMsg.getUnReadCnt());
        // The push for user 999 is stored as failed with this message and an error count of one,
        // not dropped.
        assertEquals("非当前用户Push", PushBiz.getBasePushMsgLocal(8102).getErrMsg());
        assertEquals(1, PushBiz.getBasePushMsgLocal(8102).getErrCount());
        // Two friend requests count two on the friend-notice session (once the executors settle).
        Thread.sleep(500);
        // Idling the main looper runs any work the executors posted to it before the friend-notice
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, AppSdBiz.INSTANCE.queryAppSdDB(AppSdBiz.SESSION_ID_FRIEND_REQUEST).getUnReadCnt());
    }

    /**
     * Returns -1 for a push that was never stored, so the wait condition stays false instead of
     * throwing.
     */
    private static int state(long pid) {
        BasePushMsg m = PushBiz.getBasePushMsgLocal(pid);
        return m == null ? -1 : m.getState();
    }

    /**
     * Writes a push row for user 520 directly through the DAO, skipping the poll, so each state
     * and error count is set exactly.
     */
    private static void store(long pid, PushCmd cmd, SendState state, int errCount) {
        BasePushMsg m = new BasePushMsg();
        m.setPID(pid);
        m.setUID(520);
        m.setCmd(cmd.getValue());
        m.setState(state.getValue());
        m.setErrCount(errCount);
        DBManager.instance().getDaoSession().getBasePushMsgDao().insert(m);
    }
}
