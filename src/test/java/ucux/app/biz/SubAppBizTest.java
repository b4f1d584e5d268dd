/*
 * Drives the full sub-app sync against a scripted server reply. One case sends the same app in
 * both the user list and the found list and expects a single stored row. The other makes the sync
 * endpoint answer with a failure, runs the push-triggered sync, and passes if nothing throws while
 * the main looper drains.
 */
package ucux.app.biz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ucux.mgr.db.DBManager;
import ucux.testsupport.AppServer;

/** The full app sync: the server's user, group and found apps replace the stored ones. */
@RunWith(RobolectricTestRunner.class)
public class SubAppBizTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void anAppInTwoListsIsStillStored() throws Exception {
        AppServer.loginAgainstServer(141);
        String app = "{\"Id\":5,\"SubAppID\":5,\"Name\":\"Homework\"}";
        // Only the sync path gets this body; the lambda yields null for every other path.
        AppServer.reply(r -> r.getPath().contains("/SubApp/GetAllSubAppAndExtPlugin")
                ? AppServer.okBody("{\"UserSubApps\":[" + app + "],\"FoundSubApps\":[" + app + "]}")
                : null);

        SubAppBiz.syncAllSubApp();

        // Both lists carry Id 5, so a count of 1 shows the app was stored once, neither dropped
        // nor doubled.
        assertEquals(1, DBManager.instance().getDaoSession().getSubAppDao().queryBuilder().count());
    }

    @Test
    public void aFailedSyncFromAPushDoesNotThrowOnTheMainThread() throws Exception {
        AppServer.loginAgainstServer(142);
        AppServer.reply(r -> r.getPath().contains("/SubApp/GetAllSubAppAndExtPlugin")
                ? "{\"Ret\":1,\"Msg\":\"sync failed\"}"
                : null);

        SubAppBiz.synAllSubAppAndUpdateUnread();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
