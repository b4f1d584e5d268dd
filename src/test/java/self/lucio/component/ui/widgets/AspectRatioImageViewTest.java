/*
 * Checks the measured size of AspectRatioImageView when neither side can be derived from the
 * other. With exact specs it takes the given size, and with a drawable that has no intrinsic size
 * under unspecified specs it falls back to 1 x 1.
 */
package self.lucio.component.ui.widgets;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {

    @Test
    public void withNoSideToDeriveItTakesTheParentsSizeOrAPositiveOne() {
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        int exact = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        // Both specs are EXACTLY 300, so the 100 x 50 bitmap's 2:1 ratio does not change the 300 x
        // 300 result.
        view.measure(exact, exact);
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(300, view.getMeasuredHeight());

        // A ColorDrawable reports an intrinsic width and height of -1, so there is no ratio to
        // apply.
        view.setImageDrawable(new ColorDrawable(0xff000000));
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        assertEquals(1, view.getMeasuredWidth());
        assertEquals(1, view.getMeasuredHeight());
    }
}
