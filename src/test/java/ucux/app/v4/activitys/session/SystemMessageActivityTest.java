/*
 * Checks the system-message screen end to end against a mock server. Before each test the stored
 * messages are wiped and a dispatcher is started that answers GetSysMsg with two messages and any
 * other path with a null body. The test stores one older message, opens the screen, and expects
 * the fetched messages to be merged with it, newest first. It then expects a delete request
 * carrying the highest fetched id, and finally expects the clear action, once confirmed, to empty
 * the list, the database and the screen.
 */
package ucux.app.v4.activitys.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ucux.app.R;
import ucux.entity.base.SysMsg;
import ucux.frame.biz.SessionBiz;
import ucux.mgr.db.DBManager;
import ucux.testsupport.AppServer;

/** System messages: new ones are fetched and kept with the stored ones, the server is told to drop them, and "clear" empties the list. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets a fresh server and request
     * queue.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        AppServer.logIn(47);
        // Wiping the table first keeps the expected count of 3 from depending on rows left by
        // other tests.
        DBManager.instance().getDaoSession().getSysMsgDao().deleteAll();
        server = AppServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("/Common/GetSysMsg")) {
                    // Message 7 is dated now and message 6 a second earlier, so 7 is the newest of
                    // all three.
                    long now = System.currentTimeMillis();
                    return AppServer.ok("[{\"MsgID\":7,\"UID\":47,\"Title\":\"t7\",\"Desc\":\"seven\",\"CmdType\":1,\"Date\":" + now + "},"
                            + "{\"MsgID\":6,\"UID\":47,\"Title\":\"t6\",\"Desc\":\"six\",\"CmdType\":1,\"Date\":" + (now - 1000) + "}]");
                }
                // Any other request, such as the delete call, gets a null body.
                return AppServer.ok("null");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        AppServer.stop(server);
    }

    @Test
    public void fetchedMessagesAreKeptAndDroppedOnTheServerAndClearEmptiesAll() throws Exception {
        SysMsg old = new SysMsg();
        old.MsgID = 5;
        old.UID = 47;
        old.Title = "t5";
        // Dated a minute back, so it sorts after both fetched messages.
        old.Date = new Date(System.currentTimeMillis() - 60_000);
        SessionBiz.INSTANCE.saveSysMsgsDB(java.util.Collections.singletonList(old));

        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.sys_msg_list);
        // 3 is the stored message 5 plus the fetched 6 and 7; the fetch is asynchronous, hence
        // waitFor.
        assertTrue(AppServer.waitFor(() -> list.getAdapter().getCount() == 3));
        assertEquals(3, SessionBiz.INSTANCE.querySysMsgsDB().size());
        // Item 0 is id 7, the message with the latest Date.
        assertEquals(7, SessionBiz.INSTANCE.querySysMsgsDB().get(0).MsgID);

        assertEquals("/base/v3/Common/GetSysMsg", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // The delete call comes after the fetch, so it gets the longer wait; a null here means it
        // never arrived.
        RecordedRequest del = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(del);
        Uri sent = Uri.parse(del.getPath());
        assertEquals("/base/v3/Common/DelSysMsg", sent.getPath());
        // maxMsgID is 7, the highest id among the fetched messages, not the stored 5.
        assertEquals("7", sent.getQueryParameter("maxMsgID"));

        // navMore is the clear action; it only opens a confirm dialog and deletes nothing yet.
        activity.findViewById(R.id.navMore).performClick();
        assertEquals("确定清空全部消息？", AppServer.latestDialogText());
        ShadowDialog.getLatestDialog().findViewById(ucux.lib.R.id.confirm_button).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, SessionBiz.INSTANCE.querySysMsgsDB().size());
        // With no rows left, the empty-state view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sys_msg_empty).getVisibility());
    }
}
