/*
 * Makes the test server answer the play-count endpoint with an interval of 1 and opens the live
 * screen for section 5. It lets 100 ms pass for the first poll and waits for the count 3 to show.
 * Then it destroys the screen, advances the main looper two seconds, and asserts that no second
 * poll request reaches the server.
 */
package ucux.live.activity.livepush;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import ucux.live.R;
import ucux.live.bean.temp.CourseSectionPublish;
import ucux.testsupport.AppServer;

/** The live play screen polls the viewer count at the server's interval while it is open. */
@RunWith(RobolectricTestRunner.class)
public class LivePushPlayActivityTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void aClosedScreenPollsTheViewerCountNoMore() throws Exception {
        AppServer.loginAgainstServer(1433);
        AppServer.reply(r -> r.getPath().contains("/Course/GetSectionPlayCnt")
                ? AppServer.okBody("{\"OnlieCnt\":3,\"PlayCnt\":9,\"Interval\":1}")
                : null);
        CourseSectionPublish publish = new CourseSectionPublish();
        publish.PublishUrl = "rtmp://127.0.0.1/live/5";
        publish.ChatRoomID = "";
        publish.SectionID = 5;
        ActivityController<LivePushPlayActivity> screen = Robolectric.buildActivity(LivePushPlayActivity.class,
                LivePushPlayActivity.newIntent(RuntimeEnvironment.getApplication(), publish, 0)).setup();

        // The first poll goes out 100 ms after the screen opens; its answer shows the counts and
        // queues the next poll a second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView count = screen.get().findViewById(R.id.tv_play_cnt);
        // Shows that the first answer, with OnlieCnt 3, was received and displayed, so one request
        // has been counted.
        assertTrue(AppServer.waitFor(() -> count.getText().toString().contains("3")));

        // Goes through the lifecycle in order, ending in destroy, after which the queued next poll
        // must not run.
        screen.pause().stop().destroy();
        // Two seconds is twice the 1-second interval, so a poll still queued would have fired by
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // waitFor gives false when its condition never holds, so passing means the count stayed at
        // one.
        assertFalse(AppServer.waitFor(() -> AppServer.count("GetSectionPlayCnt") > 1));
    }
}
