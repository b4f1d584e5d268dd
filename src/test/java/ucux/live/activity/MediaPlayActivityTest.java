/*
 * Checks that after the activity is recreated, the rebuilt instance still holds the player
 * fragment under the tag "media_play". The fragment's view must exist and be attached to the
 * window.
 */
package ucux.live.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Full-screen playback of a recorded lesson keeps its player on screen when the window is made anew. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayActivityTest {

    @Test
    public void thePlayerStaysOnScreenWhenTheScreenIsRecreated() {
        // setup() drives the activity through create, start and resume, so the fragment is added
        // before the recreate.
        ActivityController<MediaPlayActivity> controller = Robolectric.buildActivity(MediaPlayActivity.class,
                MediaPlayActivity.newIntent(RuntimeEnvironment.getApplication(), "http://127.0.0.1/v/1.mp4", "Lesson 1", 0)).setup();

        // A configuration change (e.g. the system language) makes the screen anew with its saved state.
        controller.recreate();

        // After recreate, get() returns the new instance, not the one built by setup.
        MediaPlayActivity again = controller.get();
        Fragment player = again.getSupportFragmentManager().findFragmentByTag("media_play");
        assertNotNull(player);
        assertNotNull(player.getView());
        // Finding the fragment is not enough, because a fragment restored from saved state but
        // never given a view would also be found.
        assertTrue(player.getView().isAttachedToWindow());
    }
}
