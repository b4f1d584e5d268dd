package ucux.app.push;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ucux.entity.common.BasePushMsg;
import ucux.enums.PushCmd;
import ucux.enums.SendState;
import ucux.mgr.db.DBManager;
import ucux.testsupport.AppServer;

/** The single executor queues the stored pushes whose command it handles, and only those still to do. */
@RunWith(RobolectricTestRunner.class)
public class SinglePushExecutorTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void queuesItsOwnCommandsThatArePendingOrFailedUnderTheErrorLimit() throws Exception {
        AppServer.loginAgainstServer(520);
        store(1, PushCmd.NewFriendNotify, SendState.Pending, 0);
        store(2, PushCmd.GetMP, SendState.Fail, PushExecutor.MAX_ERROR_COUNT - 1);
        store(3, PushCmd.ShowTips, SendState.Pending, 0);                                // another executor's
        store(4, PushCmd.NewFriendNotify, SendState.Success, 0);                         // done
        store(5, PushCmd.NewFriendNotify, SendState.Fail, PushExecutor.MAX_ERROR_COUNT); // given up

        List<Long> pids = new ArrayList<>();
        for (BasePushMsg m : ((SinglePushExecutor) SinglePushExecutor.getInstance()).getExecuteBasePushMsgs()) {
            pids.add(m.getPID());
        }
        assertEquals(List.of(1L, 2L), pids);
    }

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
