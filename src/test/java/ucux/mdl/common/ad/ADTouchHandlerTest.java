/*
 * Feeds synthetic touch events to an ad touch handler and checks how it fills the coordinate
 * placeholders in the ad's click URLs, and that an unparseable click URL gives an empty list.
 */
package ucux.mdl.common.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ucux.entity.common.AD;

@RunWith(RobolectricTestRunner.class)
public class ADTouchHandlerTest {

    private static void touch(ADTouchHandler h, int action, float x, float y) {
        // The event is recycled after handling, so the handler must read the coordinates during
        // handleTouch and keep no reference to the event.
        MotionEvent e = MotionEvent.obtain(0L, 0L, action, x, y, 0);
        h.handleTouch(e);
        e.recycle();
    }

    @Test
    public void downAndUpFillTheClickUrlPlaceholdersOnceAndBadJsonGivesNoUrls() {
        AD ad = new AD();
        ad.setClickUrl("[\"http://t/c?dx=.AD_CLK_PT_DOWN_X.&dy=.AD_CLK_PT_DOWN_Y.&ux=.AD_CLK_PT_UP_X.&uy=.AD_CLK_PT_UP_Y.\"]");
        ADTouchHandler h = new ADTouchHandler(ad);

        touch(h, MotionEvent.ACTION_DOWN, 10f, 20f);
        touch(h, MotionEvent.ACTION_MOVE, 1f, 1f);
        touch(h, MotionEvent.ACTION_DOWN, 99f, 99f);
        touch(h, MotionEvent.ACTION_UP, 30f, 40f);
        // Trace: the first DOWN fixes dx=10.0 and dy=20.0, the MOVE is ignored, the second DOWN at
        // 99 does not overwrite them, and the UP gives ux=30.0 and uy=40.0. Floats are printed
        // with ".0".
        assertEquals(Collections.singletonList("http://t/c?dx=10.0&dy=20.0&ux=30.0&uy=40.0"), h.getUrlArrays());

        ad.setClickUrl("not json");
        // Non-JSON click URLs give an empty list, not null.
        assertTrue(new ADTouchHandler(ad).getUrlArrays().isEmpty());
    }
}
