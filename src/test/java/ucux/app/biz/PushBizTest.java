/*
 * Drives PushBiz against the local fake server in AppServer, and each test follows the same order.
 * It logs a user in first, then scripts the server's replies by request path, then feeds push JSON
 * to processXGPush or calls doPushTask. Because the work runs in the background, the tests poll
 * with AppServer.waitFor. They then inspect the local push store, the flags held by UserSettingBiz
 * and the requests the server recorded. The PushBiz singleton, the database and the cached token
 * are shared by every test, which is why each test uses its own user ID and PIDs.
 */
package ucux.app.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ucux.app.v4.activitys.entrance.LoginByTypeActivity;
import ucux.app.v4.activitys.user.UserSettingBiz;
import ucux.entity.base.AccessToken;
import ucux.entity.base.VersionInfo;
import ucux.entity.common.BasePushMsg;
import ucux.enums.PushCmd;
import ucux.enums.SendState;
import ucux.mgr.cache.AppDataCache;
import ucux.testsupport.AppServer;

/** Push messages as the push receiver hands them to PushBiz: stored for the executors, or a pull. */
@RunWith(RobolectricTestRunner.class)
public class PushBizTest {

    @After
    public void logout() {
        // Runs after every test so the next one starts with no token and none of this test's
        // scripted replies.
        AppServer.logout();
    }

    @Test
    public void noneCommandPullsPendingPushesFromServerAndStoresThem() throws Exception {
        AppServer.loginAgainstServer(501);
        // Only the pull path is answered and every other path gets null. The two PIDs arrive as
        // 7002 then 7001, so the later max-ID check shows that the largest PID is kept, not the
        // last one read.
        AppServer.reply(r -> r.getPath().contains("/base/v3/Common/GetPushConfirmList")
                ? AppServer.okBody("[{\"PID\":7002,\"UID\":501,\"Cmd\":9,\"Msg\":\"{\\\"Tips\\\":\\\"b\\\"}\"},"
                + "{\"PID\":7001,\"UID\":501,\"Cmd\":9,\"Msg\":\"{\\\"Tips\\\":\\\"a\\\"}\"}]")
                : null);

        // The first argument is the source, 0 here; the second test passes 1 for a push it
        // describes as coming from a pull. A None command carries no message and only triggers the
        // pull.
        PushBiz.instance().processXGPush(0, "{\"PID\":7000,\"UID\":501,\"Cmd\":" + PushCmd.None.getValue() + "}");

        // A user who has never pulled asks from ID 0 with firstGet=true and a page size of 200.
        RecordedRequest pull = AppServer.awaitRequest("GetPushConfirmList");
        assertEquals("0", pull.getRequestUrl().queryParameter("lastMaxID"));
        assertEquals("true", pull.getRequestUrl().queryParameter("firstGet"));
        assertEquals("200", pull.getRequestUrl().queryParameter("cnt"));
        // Polled because the pull finishes in the background; 7002 is the larger of the two pulled
        // PIDs.
        assertTrue(AppServer.waitFor(() -> UserSettingBiz.getLastPushMaxIdValue(0) == 7002));

        // The None command itself is a signal, not a message; the pulled ones are stored as pulled (source 1).
        assertNull(PushBiz.getBasePushMsgLocal(7000));
        for (long pid : new long[]{7001, 7002}) {
            BasePushMsg stored = PushBiz.getBasePushMsgLocal(pid);
            assertNotNull("pid " + pid, stored);
            assertEquals(PushCmd.ShowTips.getValue(), stored.getCmd());
            assertEquals(1, stored.getSource());
        }
        assertEquals("{\"Tips\":\"a\"}", PushBiz.getBasePushMsgLocal(7001).getMsg());
        // The first pull clears the first-get flag, so later pulls send firstGet=false, as the
        // paging test checks.
        assertTrue(!UserSettingBiz.getIsFirstGetPushValue(true));
    }

    @Test
    public void commandPushIsStoredOnceAsPendingAndBadTextIsDropped() throws Exception {
        AppServer.loginAgainstServer(502);
        PushBiz biz = PushBiz.instance();

        // Cmd 9 is ShowTips, as the stored command confirms below.
        biz.processXGPush(0, "{\"PID\":7100,\"UID\":502,\"Cmd\":9,\"Msg\":\"{\\\"Tips\\\":\\\"hi\\\"}\"}");
        // Stored as pending, the push is then acted on by the single executor and marked done.
        assertTrue(AppServer.waitFor(() -> PushBiz.exitsSuccessBasePushMsgLocal(7100)));
        BasePushMsg stored = PushBiz.getBasePushMsgLocal(7100);
        assertNotNull(stored);
        assertEquals(PushCmd.ShowTips.getValue(), stored.getCmd());
        assertEquals(0, stored.getSource());
        assertEquals("{\"Tips\":\"hi\"}", stored.getMsg());

        // The same PID again (here from a pull) does not add a second row nor change the first.
        biz.processXGPush(1, "{\"PID\":7100,\"UID\":502,\"Cmd\":9,\"Msg\":\"other\"}");
        assertEquals("{\"Tips\":\"hi\"}", PushBiz.getBasePushMsgLocal(7100).getMsg());
        // Counts rows with this PID through the DAO directly, so a duplicate row would show even
        // if the lookup returned only one.
        assertEquals(1, ucux.mgr.db.DBManager.instance().getDaoSession().getBasePushMsgDao().queryBuilder()
                .where(ucux.entity.dao.BasePushMsgDao.Properties.PID.eq(7100L)).count());

        // Text that is no message is dropped without a row or an exception.
        long before = ucux.mgr.db.DBManager.instance().getDaoSession().getBasePushMsgDao().count();
        // Unparsable text must neither throw nor add a row; the total row count before and after
        // must match.
        biz.processXGPush(0, "not json");
        assertEquals(before, ucux.mgr.db.DBManager.instance().getDaoSession().getBasePushMsgDao().count());

        // A message is marked done once handled; a done message is then known as such.
        PushBiz.saveBasePushMsgLocal(stored, SendState.Success, 1);
        assertTrue(PushBiz.exitsSuccessBasePushMsgLocal(7100));
        // The error count reaches 2 after two saves that each pass 1, and a Fail save takes the
        // message out of the done state.
        PushBiz.saveBasePushMsgLocal(PushBiz.getBasePushMsgLocal(7100), SendState.Fail, 1);
        assertEquals(2, PushBiz.getBasePushMsgLocal(7100).getErrCount());
        assertTrue(!PushBiz.exitsSuccessBasePushMsgLocal(7100));
    }

    @Test
    public void updatePushWithATwoDigitMajorVersionForcesTheUpdate() throws Exception {
        AppServer.loginAgainstServer(504);
        // The installed version is 4.0.x; version 10.0 is newer and also the minimum.
        AppServer.reply(r -> r.getPath().contains("/Auth/GetUpdateVers")
                ? AppServer.okBody("{\"DevType\":0,\"MinAppVer\":\"10.0\",\"CurAppVer\":\"10.0\"}")
                : null);

        // Version 10.0 must rank above 4.0.x by number; compared as text, "10" would sort before
        // "4".
        PushBiz.instance().processXGPush(0, "{\"PID\":7300,\"UID\":504,\"Cmd\":" + PushCmd.GetUpdateVers.getValue() + "}");

        // A forced update signs the user out and opens the login screen with the version.
        Intent login = AppServer.nextStarted();
        assertNotNull(login);
        assertEquals(LoginByTypeActivity.class.getName(), login.getComponent().getClassName());
        // The VersionInfo reaches the login screen under the "extra_data" key.
        assertEquals("10.0", ((VersionInfo) login.getSerializableExtra("extra_data")).getCurAppVer());
    }

    @Test
    public void pullFollowsFullPagesThrottlesUnforcedPullsAndReportsFailures() throws Exception {
        AppServer.loginAgainstServer(503);
        // Builds a page of exactly 200 messages, PIDs 9001 to 9200, matching cnt=200, so the pull
        // treats it as full and asks again.
        StringBuilder page = new StringBuilder("[");
        for (int pid = 9001; pid <= 9200; pid++) {
            if (pid > 9001) page.append(',');
            page.append("{\"PID\":").append(pid).append(",\"UID\":503,\"Cmd\":9}");
        }
        String fullPage = AppServer.okBody(page.append(']').toString());
        AppServer.reply(r -> {
            if (!r.getPath().contains("GetPushConfirmList")) return null;
            // Only the first request (lastMaxID 0) gets the full page. Any later one gets a single
            // message, 9300, and a page that short ends the paging.
            return "0".equals(r.getRequestUrl().queryParameter("lastMaxID")) ? fullPage
                    : AppServer.okBody("[{\"PID\":9300,\"UID\":503,\"Cmd\":9}]");
        });
        // Copy-on-write because the listener may be called on a background thread while the test
        // thread reads the list.
        List<String> calls = new CopyOnWriteArrayList<>();
        PushBiz.OnPushTaskComplete listener = new PushBiz.OnPushTaskComplete() {
            @Override public void onPushTaskSuccess(BasePushMsg msg) { calls.add("success " + (msg == null ? null : msg.getPID())); }
            @Override public void onPushTaskCancel() { calls.add("cancel"); }
            @Override public void onPushTaskError(Throwable error) { calls.add("error " + error.getMessage()); }
        };

        // A full page of 200 asks for the next page after its largest PID; all are stored together.
        PushBiz.instance().doPushTask(true, listener);
        assertTrue(AppServer.waitFor(() -> !calls.isEmpty()));
        // One callback covers the whole run, and it reports the first pulled message, 9001.
        assertEquals("[success 9001]", calls.toString());
        // Two requests: the full page, then the follow-up after 9200.
        assertEquals(2, AppServer.count("GetPushConfirmList"));
        RecordedRequest next = AppServer.awaitRequest("lastMaxID=9200");
        assertEquals("false", next.getRequestUrl().queryParameter("firstGet"));
        assertEquals(9300, UserSettingBiz.getLastPushMaxIdValue(0));
        assertNotNull(PushBiz.getBasePushMsgLocal(9001));
        assertNotNull(PushBiz.getBasePushMsgLocal(9200));
        assertNotNull(PushBiz.getBasePushMsgLocal(9300));

        // An unforced pull right after is skipped.
        calls.clear();
        // The unforced call reports cancel before returning, so no wait is needed and the request
        // count stays at 2.
        PushBiz.instance().doPushTask(false, listener);
        assertEquals("[cancel]", calls.toString());
        assertEquals(2, AppServer.count("GetPushConfirmList"));

        // A failing server is reported.
        calls.clear();
        // Every path now answers Ret 1, and the error passed to the listener carries the server's
        // Msg text.
        AppServer.reply(r -> "{\"Ret\":1,\"Msg\":\"push store down\"}");
        PushBiz.instance().doPushTask(true, listener);
        assertTrue(AppServer.waitFor(() -> !calls.isEmpty()));
        assertTrue(calls.toString(), calls.get(0).startsWith("error") && calls.get(0).contains("push store down"));

        // Nobody logged in: nothing is asked.
        calls.clear();
        // An empty AccessToken counts as nobody logged in. The count stays at 3, that is, the two
        // paged requests plus the failed one.
        AccessToken none = new AccessToken();
        AppDataCache.instance().setAccessToken(none);
        PushBiz.instance().doPushTask(true, listener);
        assertEquals("[cancel]", calls.toString());
        assertEquals(3, AppServer.count("GetPushConfirmList"));
    }

    @Test
    public void aSettingsSyncKeepsWhereThePushPullLeftOff() throws Exception {
        AppServer.loginAgainstServer(505);
        AppServer.reply(r -> {
            if (r.getPath().contains("/User/GetUserSetting"))
                return AppServer.okBody("[{\"SettingID\":11,\"Key\":\"IsAllowNotifi\",\"Val\":\"true\"},"
                        + "{\"SettingID\":12,\"Key\":\"IsAllowVoice\",\"Val\":\"false\"}]");
            return r.getPath().contains("GetPushConfirmList")
                    ? AppServer.okBody("[{\"PID\":7401,\"UID\":505,\"Cmd\":9}]") : null;
        });
        List<String> calls = new CopyOnWriteArrayList<>();
        PushBiz.OnPushTaskComplete listener = new PushBiz.OnPushTaskComplete() {
            @Override public void onPushTaskSuccess(BasePushMsg msg) { calls.add("success"); }
            @Override public void onPushTaskCancel() { calls.add("cancel"); }
            @Override public void onPushTaskError(Throwable error) { calls.add("error " + error.getMessage()); }
        };
        PushBiz.instance().doPushTask(true, listener);
        assertTrue(AppServer.waitFor(() -> !calls.isEmpty()));
        assertEquals(7401, UserSettingBiz.getLastPushMaxIdValue(0));

        // The user's settings are fetched again, as at login; the next pull still starts after 7401.
        UserSettingBiz.syncUserSetting().toBlocking().first();
        calls.clear();
        PushBiz.instance().doPushTask(true, listener);
        assertTrue(AppServer.waitFor(() -> !calls.isEmpty()));
        // The second pull starts after 7401 with firstGet=false, so the sync overwrote neither the
        // stored max ID nor the first-get flag.
        RecordedRequest next = AppServer.awaitRequest("lastMaxID=7401");
        assertEquals("false", next.getRequestUrl().queryParameter("firstGet"));
    }
}
