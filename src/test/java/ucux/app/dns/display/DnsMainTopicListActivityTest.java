/*
 * Runs DnsMainTopicListActivity for group 5 against the AppServer test server and checks the first
 * topic-page request and the list it produces. The stub answers only GetTopicList paths; it
 * returns two topics and a cursor of 11, and every other path gets null from the reply function.
 * After setup, the main looper is idled so the screen's start-up work runs before the request is
 * awaited.
 */
package ucux.app.dns.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ucux.entity.dns.DnsTopic;
import ucux.testsupport.AppServer;

/** A class's topics: the list the message screen opens for a group shows the topics the server sends. */
@RunWith(RobolectricTestRunner.class)
public class DnsMainTopicListActivityTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void listsTheTopicsOfTheServersCursorPage() throws Exception {
        // Logging in against the server comes first, so the screen's requests reach the stub as
        // user 1401.
        AppServer.loginAgainstServer(1401);
        AppServer.reply(r -> r.getPath().startsWith("/Dns/v3/GTopic/GetTopicList")
                ? AppServer.okBody("{\"TopTopics\":[],\"Topics\":{\"ViewModelList\":["
                + "{\"ID\":12,\"GID\":5,\"UID\":7,\"UName\":\"Ms Li\",\"CDate\":\"2026-12-01 08:00:00\"},"
                + "{\"ID\":11,\"GID\":5,\"UID\":7,\"UName\":\"Ms Li\",\"CDate\":\"2026-11-30 08:00:00\"}],"
                + "\"TopSize\":20,\"IsAsc\":false,\"HasNext\":true,\"CursorID\":11}}")
                : null);

        DnsMainTopicListActivity activity = Robolectric.buildActivity(DnsMainTopicListActivity.class,
                DnsMainTopicListActivity.newIntent(5)).setup().get();
        // Idling the main looper for 300 ms lets posted start-up work run, so the list request
        // actually goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        RecordedRequest request = AppServer.awaitRequest("GetTopicList");
        assertEquals("5", request.getRequestUrl().queryParameter("gID"));
        // The first load sends cursorID 0; later pages send the cursor the server returned.
        assertEquals("0", request.getRequestUrl().queryParameter("cursorID"));
        // The adapter fills only after the response is handled off the test thread, so the count
        // is polled rather than read once.
        assertTrue(AppServer.waitFor(() -> activity.getAdapter().getItemCount() == 2));
        // Topic 12 comes first, keeping the order the server sent.
        assertEquals(12, ((DnsTopic) activity.getAdapter().getItem(0)).ID);
        // The next page continues from the server's cursor.
        assertEquals(11, activity.getMPresenter().getMCursorId());
    }
}
