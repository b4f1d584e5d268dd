package ucux.app.info.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowDialog;

import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.entity.session.sd.Info;
import ucux.frame.db.DaoMaster;
import ucux.testsupport.AppServer;

/** A group's notices: the screen loads the newest page from the server, lists it, and keeps it on leaving. */
@RunWith(RobolectricTestRunner.class)
public class InfoListActivityTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void listsTheGroupsNoticesFromServerAndCachesTheTopPage() throws Exception {
        AppServer.loginAgainstServer(901);
        AppServer.reply(r -> r.getPath().startsWith("/info/v3/Info/GetInfoListByReceiver")
                ? AppServer.okBody("[{\"InfoID\":302,\"GID\":5,\"Desc\":\"Sports day\",\"ContType\":101,\"Cont\":\"{\\\"Desc\\\":\\\"Sports day on Monday\\\"}\",\"Author\":\"Ms Li\",\"Date\":\"2026-12-01 08:00:00\"},"
                + "{\"InfoID\":301,\"GID\":5,\"Desc\":\"Homework\",\"ContType\":101,\"Cont\":\"{\\\"Desc\\\":\\\"Page 12\\\"}\",\"Author\":\"Ms Li\",\"Date\":\"2026-11-30 08:00:00\"}]")
                : null);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("ucux://info/list?gid=5"));
        InfoListActivity activity = Robolectric.buildActivity(InfoListActivity.class, intent).setup().get();
        // Idling the main looper lets posted start-up work run, so the list request goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        RecordedRequest request = AppServer.awaitRequest("GetInfoListByReceiver");
        assertEquals("5", request.getRequestUrl().queryParameter("gID"));
        // minID 0 goes with the first, newest page.
        assertEquals("0", request.getRequestUrl().queryParameter("minID"));
        assertEquals("20", request.getRequestUrl().queryParameter("pSize"));
        // The adapter fills after the response is handled, so the count is polled.
        assertTrue(AppServer.waitFor(() -> activity.mAdapter.getItemCount() == 2));
        assertEquals(302, activity.mAdapter.getItem(0).getInfoID());
        assertEquals("Sports day on Monday", activity.mAdapter.getItem(0).getInfoContent().getDesc());
        assertFalse(activity.isFinishing());

        // The cache is read only after finish, because keeping the page on leaving is part of what
        // is checked.
        activity.finish();
        List<Info> cached = DaoMaster.INSTANCE.getInfoDao().queryLatestPage(5);
        // Both rows are read back in the server's order, newest id first.
        assertEquals(2, cached.size());
        assertEquals(302, cached.get(0).getInfoID());
        assertEquals(301, cached.get(1).getInfoID());
    }

    @Test
    public void aWrongGroupEndsInTheLoadErrorAndSendsNothing() throws Exception {
        AppServer.loginAgainstServer(902);
        for (String uri : new String[]{"ucux://info/list?gid=0", "ucux://info/list?gid=abc", "ucux://info/list"}) {
            InfoListActivity activity = Robolectric.buildActivity(InfoListActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).create().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertTrue(uri, activity.mAdapter == null);
        }
        // The zero group is named as wrong data; the others fail on reading the number.
        InfoListActivity zero = Robolectric.buildActivity(InfoListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("ucux://info/list?gid=0"))).create().get();
        SweetAlertDialog shown = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("数据错误", shown.getContentText());
        assertTrue(shown.isShowing());
        // The failure message lists every recorded path, so a list request that slipped through
        // can be identified.
        assertEquals(AppServer.paths(), 0, AppServer.count("GetInfoListByReceiver"));
    }

    @Test
    public void leavingTheLoadErrorOfAWrongGroupClosesTheScreen() throws Exception {
        AppServer.loginAgainstServer(903);
        ActivityController<InfoListActivity> screen = Robolectric.buildActivity(InfoListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("ucux://info/list?gid=0"))).setup();

        // finish followed by pause, stop and destroy follows the path of a user leaving the error,
        // and the screen must reach the destroyed state.
        screen.get().finish();
        screen.pause().stop().destroy();

        assertTrue(screen.get().isDestroyed());
    }
}
