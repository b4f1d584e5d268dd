/*
 * Checks that the traffic alert shows each of its two text lines only while it has text, and hides
 * it again when the text is cleared.
 */
package ucux.mdl.media.player;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneTrafficAlertTest {

    @Test
    public void linesAppearOnlyWithTextAndHideAgainWhenCleared() {
        PhoneTrafficAlert alert = new PhoneTrafficAlert(RuntimeEnvironment.getApplication());
        // The alert builds exactly two children on its own: usage text first, then the tip.
        assertEquals(2, alert.getChildCount());
        TextView usage = (TextView) alert.getChildAt(0);
        TextView tip = (TextView) alert.getChildAt(1);
        assertEquals(View.GONE, usage.getVisibility());
        assertEquals(View.GONE, tip.getVisibility());

        alert.setUsageText("12.5MB");
        alert.setDescText("mobile data in use");
        // Setting text makes its line visible.
        assertEquals(View.VISIBLE, usage.getVisibility());
        assertEquals("12.5MB", usage.getText().toString());
        assertEquals("mobile data in use", tip.getText().toString());

        alert.setUsageText("");
        // An empty string and null both count as no text and hide their line.
        alert.setDescText(null);
        assertEquals(View.GONE, usage.getVisibility());
        assertEquals(View.GONE, tip.getVisibility());
    }
}
