/*
 * Opens a room's topic list, taps its single topic to open the detail screen, and checks the
 * reverse-order tab. The server answers GetSubTopics with the replies in floor order and
 * GetSubTopicsByDesending with them reversed. The item order therefore shows which request fed the
 * fragment on screen. Both screens are held in ActivityControllers so they can be torn down after
 * the test.
 */
package ucux.app.sns.fblog.topicdisplay.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ucux.app.R;
import ucux.app.sns.fblog.topicdisplay.FblogTopicHomeListActivity;
import ucux.entity.session.blog.Room;
import ucux.testsupport.AppServer;

/** A circle topic's replies: the user opens a topic from the room's list and sorts its replies with the 倒序 tab. */
@RunWith(RobolectricTestRunner.class)
public class FblogTopicDetailActivityTest {

    /**
     * Fields rather than locals, so logout can tear down whichever screens were built even when an
     * assertion fails partway.
     */
    private ActivityController<?> listScreen, detailScreen;

    @After
    public void logout() {
        // Both screens listen on the app's event bus; a later test's topic events must not reach them.
        if (detailScreen != null) detailScreen.pause().stop().destroy();
        // The list screen is torn down after the detail screen, the reverse of the order they were
        // opened.
        if (listScreen != null) listScreen.pause().stop().destroy();
        AppServer.logout();
    }

    @Test
    public void theReverseTabShowsTheRepliesNewestFirst() throws Exception {
        AppServer.loginAgainstServer(1502);
        String topic = "{\"TopicID\":31,\"RoomID\":9,\"UID\":1502,\"UName\":\"User 1502\",\"UPic\":\"u.png\",\"ContType\":1,\"Cont\":\"hello room\","
                + "\"CDate\":\"2026-12-01 08:00:00\",\"RplDate\":\"2026-12-01 08:00:00\"}";
        // Two replies to topic 31, marked by PID 31, on floors 2 and 3.
        String first = "{\"TopicID\":41,\"RoomID\":9,\"PID\":31,\"UID\":7,\"UName\":\"A\",\"UPic\":\"a.png\",\"ContType\":1,\"Cont\":\"first\",\"FloorNo\":2}";
        String second = "{\"TopicID\":42,\"RoomID\":9,\"PID\":31,\"UID\":8,\"UName\":\"B\",\"UPic\":\"b.png\",\"ContType\":1,\"Cont\":\"second\",\"FloorNo\":3}";
        AppServer.reply(r -> {
            String p = r.getPath();
            if (p.contains("/FBlog/GetMainTopics")) return AppServer.okBody("{\"TopTopics\":[],\"MainTopics\":[" + topic + "]}");
            // Checked before the plain GetSubTopics case; the descending reply lists floor 3
            // first.
            if (p.contains("/FBlog/GetSubTopicsByDesending")) return AppServer.okBody("[" + second + "," + first + "]");
            // The trailing ? matches only the plain GetSubTopics request, because
            // GetSubTopicsByDesending has no ? straight after GetSubTopics.
            if (p.contains("/FBlog/GetSubTopics?")) return AppServer.okBody("[" + first + "," + second + "]");
            return null;
        });
        Room room = new Room();
        room.setRoomID(9);
        room.setName("Class 9");
        listScreen = Robolectric.buildActivity(FblogTopicHomeListActivity.class,
                FblogTopicHomeListActivity.newIntent(RuntimeEnvironment.getApplication(), room)).setup();
        FblogTopicHomeListActivity list = (FblogTopicHomeListActivity) listScreen.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Waits until the view holder at position 1 exists, so the click below has a row to hit.
        assertTrue(AppServer.waitFor(() -> list.getAdapter().getItemCount() == 1
                && list.getRecyclerView().findViewHolderForAdapterPosition(1) != null));
        list.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = AppServer.nextStarted();
        detailScreen = Robolectric.buildActivity(FblogTopicDetailActivity.class, open).setup();
        FblogTopicDetailActivity detail = (FblogTopicDetailActivity) detailScreen.get();
        // On opening, the detail screen loads the replies in floor order.
        AppServer.awaitRequest("/FBlog/GetSubTopics?");

        // The sort tab says what it does and has a size; tapping it loads the replies newest first.
        TextView reverse = detail.findViewById(R.id.reverse_tab);
        // Lets layout run so the tab has a measured width and height.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Newest first", reverse.getText().toString());
        assertTrue(reverse.getWidth() > 0 && reverse.getHeight() > 0);
        reverse.performClick();
        AppServer.awaitRequest("GetSubTopicsByDesending");
        // The reverse list lives in its own fragment under the tag REVERSE.
        TopicDetailListFragment shown = (TopicDetailListFragment) detail.getSupportFragmentManager().findFragmentByTag("REVERSE");
        // Three items. The newest reply, 42, at position 1 shows the descending order came
        // through.
        assertTrue(AppServer.waitFor(() -> shown.getAdapter().getItemCount() == 3));
        assertTrue(shown.isVisible());
        assertEquals(42, ((ucux.model.sns.fblog.FblogTopicDisplay) shown.getAdapter().getItem(1)).getData().TopicID);
    }
}
