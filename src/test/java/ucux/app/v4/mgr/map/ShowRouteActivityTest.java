/*
 * Starts ShowRouteActivity on a route address and checks what it does in onCreate. When the map
 * package is installed, it starts a navigation intent aimed at that package and built from the end
 * point. When no map package is installed, it shows a toast and starts nothing. Every route closes
 * the screen, and an intent with no data throws during create.
 */
package ucux.app.v4.mgr.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A route to a place is handed to the phone's map app (Baidu first, else Gaode), then the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class ShowRouteActivityTest {

    /**
     * Only create() is run, so the hand-off and the finish must both happen in onCreate.
     */
    private static ShowRouteActivity start(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        ActivityController<ShowRouteActivity> c = Robolectric.buildActivity(ShowRouteActivity.class, intent);
        return c.create().get();
    }

    @Test
    public void routeOpensGaodeNavigationToTheEndPoint() {
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        // Registering this package with the shadow package manager is what lets the activity find
        // an installed map app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);

        // endloc is "latitude,longitude", so 31.5,121.25 must come out as lat 31.5 and lon 121.25.
        // The start point is not part of the checked query.
        ShowRouteActivity activity = start("ucux://map/route?startloc=30.1,120.2&endloc=31.5,121.25&coordtype=gcj02");

        Intent navi = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navi.getAction());
        assertEquals("com.autonavi.minimap", navi.getPackage());
        Uri data = navi.getData();
        assertEquals("androidamap", data.getScheme());
        assertEquals("31.5", data.getQueryParameter("lat"));
        assertEquals("121.25", data.getQueryParameter("lon"));
        // The fixed query values dev=0 and style=2 are asserted exactly as sent.
        assertEquals("0", data.getQueryParameter("dev"));
        assertEquals("2", data.getQueryParameter("style"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noMapAppOrNoRouteIsReported() {
        // No map package is registered in this test, so the toast path is taken, and the activity
        // still finishes.
        ShowRouteActivity activity = start("ucux://map/route?startloc=30.1,120.2&endloc=31.5,121.25");
        assertEquals("您尚未安装百度或高德地图", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(activity.isFinishing());

        try {
            // A bare Intent has no data Uri, so create() must fail with IllegalArgumentException
            // carrying this message.
            Robolectric.buildActivity(ShowRouteActivity.class, new Intent()).create();
            fail("a route without data was accepted");
        } catch (IllegalArgumentException e) {
            assertEquals("协议传参错误", e.getMessage());
        }
    }
}
