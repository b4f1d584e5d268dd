/*
 * Checks that IndexBarView, first laid out with no letters, still answers a touch once setData
 * gives it letters. An ACTION_UP at the middle of the bar reports the middle letter.
 */
package self.lucio.component.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The contact lists' letter strip: a touch on a letter reports that letter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class IndexBarViewTest {

    @Test
    public void lettersSetAfterTheFirstLayoutAnswerATouch() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IndexBarView bar = new IndexBarView(host);
        host.setContentView(bar);
        // This first layout runs before any letters exist, which is the case under test.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> touched = new ArrayList<>();
        // Only the reported title is recorded.
        bar.setIndexBarFilter((moveY, position, title, isDown) -> touched.add(title));

        bar.setData(Arrays.asList("A", "B", "C"));
        // Idling again lets any layout or redraw posted by setData run before the touch.
        shadowOf(Looper.getMainLooper()).idle();
        // Example: with three letters over the bar's height, half the height falls in the second
        // slot, B; the touch is at the horizontal centre as well.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));

        assertEquals(Arrays.asList("B"), touched);
    }
}
