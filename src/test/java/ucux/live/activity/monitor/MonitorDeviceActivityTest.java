/*
 * Resolving the nvr home address through UriResolver must yield an intent that matches exactly one
 * declared screen, MonitorDeviceActivity. Launched with that intent, the screen must request the
 * camera list for the address's group id and fill its list view. The fake server is logged in at
 * the start of the test and logged out after it, and only the GetCameraList path gets a canned
 * body.
 */
package ucux.live.activity.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ucux.app.managers.uri.UriResolver;
import ucux.live.R;
import ucux.live.bean.CameraDisplay;
import ucux.testsupport.AppServer;

/** A group's campus cameras: the nvr home address opens the camera list the server gives for the group. */
@RunWith(RobolectricTestRunner.class)
public class MonitorDeviceActivityTest {

    @After
    public void logout() {
        // Runs after every test, so the next one starts from a logged-out fake server.
        AppServer.logout();
    }

    @Test
    public void theNvrHomeAddressListsTheGroupsCameras() throws Exception {
        AppServer.loginAgainstServer(1405);
        // Two cameras: 31 at the gate and 32 in the hall. Both must become rows, so a camera whose
        // Status differs is still listed.
        AppServer.reply(r -> r.getPath().startsWith("/nvr/v3/Nvr/GetCameraList")
                ? AppServer.okBody("[{\"CID\":31,\"Position\":\"Gate\",\"Status\":0},{\"CID\":32,\"Position\":\"Hall\",\"Status\":-1}]")
                : null);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UriResolver.INSTANCE.resolver(host, "hxw://nvr/home?gid=5");
        Intent started = AppServer.nextStarted();
        // Querying the package manager with MATCH_DEFAULT_ONLY shows that the address reaches a
        // single manifest-declared screen, not just that some intent was built.
        List<ResolveInfo> targets = host.getPackageManager().queryIntentActivities(started, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(1, targets.size());
        assertEquals(MonitorDeviceActivity.class.getName(), targets.get(0).activityInfo.name);

        // The started intent is copied with an explicit class so Robolectric can build the
        // activity while keeping the data and extras the resolver put on it.
        MonitorDeviceActivity list = Robolectric.buildActivity(MonitorDeviceActivity.class,
                new Intent(started).setClass(host, MonitorDeviceActivity.class)).setup().get();
        // Advancing the main looper by 400 ms lets any work the screen posts with a delay run
        // before the request is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The gid=5 of the address must reach the server as the gID query parameter.
        assertEquals("5", AppServer.awaitRequest("GetCameraList").getRequestUrl().queryParameter("gID"));
        ListView cameras = list.findViewById(R.id.lv_devices);
        // The reply arrives asynchronously, so the row count is polled rather than read once.
        assertTrue(AppServer.waitFor(() -> cameras.getAdapter().getCount() == 2));
        assertEquals(31, ((CameraDisplay) cameras.getAdapter().getItem(0)).getCID());
    }
}
