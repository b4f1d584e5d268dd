/*
 * Opens a cloud session screen for SDID 11 against a MockWebServer whose fetch endpoint returns
 * message 3 of that session. Two stored messages belong to sessions 11 and 12. The list must show
 * two rows with the fetched message first, and the screen must then call DelCloudSDMsg for sdid 11
 * up to message 3.
 */
package ucux.app.v4.activitys.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.ListView;

import java.util.Arrays;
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
import org.robolectric.RuntimeEnvironment;

import ucux.app.R;
import ucux.entity.base.SystemMessageData;
import ucux.entity.session.sd.AppSD;
import ucux.entity.session.sd.CloudMsg;
import ucux.frame.biz.SessionBiz;
import ucux.mgr.db.DBManager;
import ucux.testsupport.AppServer;

/** A cloud session's messages: only its own are shown, and only they are dropped on the server. */
@RunWith(RobolectricTestRunner.class)
public class CloudSdMessageActivityTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        AppServer.logIn(48);
        // The CloudMsg table is emptied so that rows left by earlier tests do not add to the
        // counted list.
        DBManager.instance().getDaoSession().getCloudMsgDao().deleteAll();
        server = AppServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the fetch path gets a session body; every other path, the delete included,
                // gets the literal null.
                if (request.getPath().contains("/Sns/GetCloudSDMsgs")) {
                    return AppServer.ok("{\"SD\":{\"SDID\":11,\"Title\":\"one\"},\"Msgs\":[{\"CloudMsgID\":3,\"UID\":48,\"CloudID\":1,\"SDID\":11,\"Date\":"
                            + System.currentTimeMillis() + ",\"Type\":7,\"Cont\":\"{\\\"Title\\\":\\\"three\\\"}\"}]}");
                }
                return AppServer.ok("null");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Shuts the server down after each test so its port and threads are released.
        AppServer.stop(server);
    }

    @Test
    public void aSessionShowsAndDropsOnlyItsOwnMessages() throws Exception {
        Date earlier = new Date(System.currentTimeMillis() - 60_000);
        SessionBiz.INSTANCE.saveCloudMessagesDB(Arrays.asList(
                new CloudMsg(2, 48, 1, 11, earlier, 7, "{\"Title\":\"two\"}"), new CloudMsg(9, 48, 2, 12, earlier, 7, "{\"Title\":\"nine\"}")));
        AppSD sd = new AppSD();
        sd.setSDID(11);
        sd.setTitle("one");

        CloudSdMessageActivity activity = Robolectric.buildActivity(CloudSdMessageActivity.class,
                CloudSdMessageActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), sd)).setup().get();
        ListView list = activity.findViewById(R.id.sys_msg_list);
        // the fetched message (newest) over the stored one of this session
        assertTrue(AppServer.waitFor(() -> list.getAdapter().getCount() == 2
                && ((SystemMessageData) list.getAdapter().getItem(0)).getMsgID() == 3));

        // take reads the recorded delete request; its query must name this session and the newest
        // message id, 3, not 9 from the other session.
        RecordedRequest del = AppServer.take(server, "/Sns/DelCloudSDMsg");
        Uri sent = Uri.parse(del.getPath());
        assertEquals("11", sent.getQueryParameter("sdid"));
        assertEquals("3", sent.getQueryParameter("maxMsgID"));
    }
}
