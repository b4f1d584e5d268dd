/*
 * Boots the launcher under Robolectric with the first-app flag cleared and both permissions it
 * asks for granted, then polls until the launcher starts another screen and checks that the screen
 * is the login screen. The poll is needed because routing waits on work off the main thread. Each
 * round drains the main looper so that posted results run, then reads the next started intent.
 */
package ucux.app.v4.activitys.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ucux.app.App;
import ucux.mgr.cache.PBCache;

/** The app starts from its own App and launcher; with no user logged in, the launcher opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void startWithoutLoginOpensTheLoginScreen() {
        // Checks that Robolectric built the app's own App class as the application, so the
        // launcher runs with that class's setup.
        assertSame(App.Companion.getInstance(), RuntimeEnvironment.getApplication());
        // Clears the stored first-app flag before setup, so this run does not depend on what an
        // earlier test left there.
        PBCache.setFirstAppValue(false);
        // The user allowed the two permissions that the launcher asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(LauncherActivity.class).setup();

        // The opening-ad request and its 3 s timer run off the main thread; whichever ends first routes on.
        Intent next = null;
        // Ten seconds bounds the wait, well above the 3 s timer, so a launcher that never routes
        // fails the assertion below instead of hanging.
        long until = System.currentTimeMillis() + 10_000;
        while (next == null && System.currentTimeMillis() < until) {
            // Draining the main looper lets callbacks posted from background threads run before
            // the started-activity queue is read.
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) sleep();
        }
        assertNotNull(next);
        assertEquals(LoginByTypeActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Sleeps 50 ms between polls. An interrupt is restored on the thread rather than swallowed,
     * and the poll then simply goes on.
     */
    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
