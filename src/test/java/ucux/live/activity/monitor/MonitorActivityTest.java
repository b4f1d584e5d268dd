/*
 * Opens a camera's live view through its address with a stubbed GetCameraDetail reply, inside a
 * fixed 480x800 dp window. It checks that the camera ID from the address reaches the request. It
 * checks that the player spans the window's width and more than half its height. It checks that
 * the close, state, date and mute controls are all shown, sized and inside the window.
 */
package ucux.live.activity.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ucux.app.managers.uri.UriResolver;
import ucux.live.R;
import ucux.testsupport.AppServer;

/** A camera's live view from its address: the player takes the window, close, state, time and mute stand in the bar above it. */
@RunWith(RobolectricTestRunner.class)
public class MonitorActivityTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void aCamerasAddressShowsThePlayerAndItsBarInTheWindow() throws Exception {
        AppServer.loginAgainstServer(1407);
        // AllowPlay true and a LiveUrl are what the screen gets to play. "Postion" is the key as
        // the stub sends it.
        AppServer.reply(r -> r.getPath().contains("/Nvr/GetCameraDetail")
                ? AppServer.okBody("{\"CID\":31,\"Postion\":\"Gate\",\"AllowPlay\":true,\"LiveUrl\":\"rtmp://127.0.0.1/live/31\"}")
                : null);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UriResolver.INSTANCE.resolver(host, "hxw://nvr/detail?gid=5&cid=31");
        Intent started = AppServer.nextStarted();
        List<ResolveInfo> targets = host.getPackageManager().queryIntentActivities(started, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(MonitorActivity.class.getName(), targets.get(0).activityInfo.name);

        MonitorActivity monitor = Robolectric.buildActivity(MonitorActivity.class,
                new Intent(started).setClass(host, MonitorActivity.class)).setup().get();
        // The address parameter cid=31 must reach the request as the query parameter cID with the
        // value "31".
        assertEquals("31", AppServer.awaitRequest("GetCameraDetail").getRequestUrl().queryParameter("cID"));
        View player = monitor.findViewById(R.id.pl_video_view);
        // The player only has a size after layout, so the test waits for a non-zero width before
        // comparing it with the window.
        assertTrue(AppServer.waitFor(() -> player.getWidth() > 0));
        View window = player.getRootView();
        assertEquals(window.getWidth(), player.getWidth());
        // The window is 800 dp tall in this test, so the player must be taller than 400 dp.
        assertTrue(player.getHeight() > window.getHeight() / 2);

        TextView close = monitor.findViewById(R.id.btn_mtr_close);
        assertTrue(close.getText().length() > 0);
        assertEquals("实时", ((TextView) monitor.findViewById(R.id.tv_mtr_state)).getText().toString());
        // Each bar control gets the same check: shown, of non-zero size, starting at or below the
        // window's top, and ending within the window's height and width.
        for (int id : new int[]{R.id.btn_mtr_close, R.id.tv_mtr_state, R.id.tv_mtr_date, R.id.cb_mute}) {
            View v = monitor.findViewById(id);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            assertTrue(v + " at " + at[1], v.isShown() && v.getWidth() > 0 && v.getHeight() > 0
                    && at[1] >= 0 && at[1] + v.getHeight() <= window.getHeight() && at[0] + v.getWidth() <= window.getWidth());
        }
    }
}
