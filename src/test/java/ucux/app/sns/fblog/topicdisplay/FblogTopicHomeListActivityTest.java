/*
 * Drives the room topic list and the topic editor together against a server handler that keeps a
 * sent flag. GetMainTopics returns no topics until AddTopic has been called, and the created topic
 * after that. The list therefore shows the topic only if it fetches again after the send. The test
 * opens the list and waits for its first empty load. It then opens the editor through the list's
 * nav button and sends text, expecting one adapter item and exactly one more GetMainTopics.
 */
package ucux.app.sns.fblog.topicdisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ucux.app.R;
import ucux.app.sns.fblog.edit.TopicEditActivity;
import ucux.entity.session.blog.Room;
import ucux.testsupport.AppServer;

/** A room's topics: a topic the user sends from the room's editor shows in the room's list. */
@RunWith(RobolectricTestRunner.class)
public class FblogTopicHomeListActivityTest {

    /**
     * Volatile, so a value written while answering AddTopic is seen when a later GetMainTopics is
     * answered, whichever thread handles each.
     */
    private volatile boolean sent;

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void aSentTopicShowsInTheRoomsList() throws Exception {
        AppServer.loginAgainstServer(1502);
        // The topic the server returns for AddTopic and lists once sent is true.
        String topic = "{\"TopicID\":31,\"RoomID\":9,\"UID\":1502,\"UName\":\"User 1502\",\"UPic\":\"u.png\",\"ContType\":1,"
                + "\"Cont\":\"hello room\",\"CDate\":\"2026-12-01 08:00:00\",\"RplDate\":\"2026-12-01 08:00:00\"}";
        AppServer.reply(r -> {
            if (r.getPath().startsWith("/fblog/v3/FBlog/AddTopic")) {
                sent = true;
                return AppServer.okBody(topic);
            }
            if (r.getPath().startsWith("/fblog/v3/FBlog/GetMainTopics")) {
                // Before any AddTopic the MainTopics array is empty, so the first load shows
                // nothing.
                return AppServer.okBody("{\"TopTopics\":[],\"MainTopics\":[" + (sent ? topic : "") + "]}");
            }
            return null;
        });
        Room room = new Room();
        room.setRoomID(9);
        room.setName("Class 9");
        FblogTopicHomeListActivity list = Robolectric.buildActivity(FblogTopicHomeListActivity.class,
                FblogTopicHomeListActivity.newIntent(RuntimeEnvironment.getApplication(), room)).setup().get();
        // Runs 300 ms of scheduled main-looper work so the screen's first list load starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppServer.awaitRequest("GetMainTopics");
        // The refresh indicator turning off marks the first load as finished before the item count
        // is read.
        assertTrue(AppServer.waitFor(() -> !list.getRefreshLayout().isRefreshing()));
        assertEquals(0, list.getAdapter().getItemCount());
        // The pull-down header goes back up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The list's "post" opens the room's editor; the user writes and sends.
        list.getNavMore().performClick();
        // The click started the editor; nextStarted returns that Intent so the editor can be built
        // from it.
        Intent edit = AppServer.nextStarted();
        assertEquals(TopicEditActivity.class.getName(), edit.getComponent().getClassName());
        TopicEditActivity editor = Robolectric.buildActivity(TopicEditActivity.class, edit).setup().get();
        assertTrue(AppServer.waitFor(() -> editor.findViewById(R.id.etTxt) != null));
        ((EditText) editor.findViewById(R.id.etTxt)).setText("hello room");
        // The editor's navMore button sends the typed text as a topic.
        editor.findViewById(R.id.navMore).performClick();

        AppServer.awaitRequest("AddTopic");
        assertTrue(AppServer.waitFor(() -> list.getAdapter().getItemCount() == 1));
        // Two list loads in all: the first one and one after the send.
        assertEquals(2, AppServer.count("GetMainTopics"));
    }
}
