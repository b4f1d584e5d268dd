/*
 * Checks ScaleTransformer against a 400-wide pager with 60 of padding on each side. It feeds one
 * page positions at, half a page from, and two pages from a computed center offset. The page is
 * full size at the offset, halfway between full size and the minimum at half a page off, and at
 * the minimum two pages off, on either side.
 */
package ucux.app.v4.index;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScaleTransformerTest {

    @Test
    public void sidePagesShrinkTowardMinScaleFromPaddingAndCenterPageIsFullSize() {
        Context ctx = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(ctx);
        // With 60 on each side, the measured width of 400 leaves a content width of 280.
        pager.setPadding(60, 0, 60, 0);
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        View page = new View(ctx);
        page.layout(0, 0, 300, 200);
        ScaleTransformer tr = new ScaleTransformer(pager);
        // The centre position is not 0 but 60/280, about 0.214; the page is full size there.
        float shift = 60f / 280f;
        // About 0.8667, the smallest scale expected at any distance.
        float min = 1 - 120f / 900f;

        tr.transformPage(page, shift);
        assertEquals(1f, page.getScaleX(), 1e-4f);
        tr.transformPage(page, shift + 0.5f);
        // Half a page off gives 1 - (1 - 0.8667) * 0.5, about 0.933.
        assertEquals(1 - (1 - min) * 0.5f, page.getScaleX(), 1e-4f);
        tr.transformPage(page, shift - 0.5f);
        // The same scale holds half a page to the left, and it is read from scaleY, so both axes
        // shrink.
        assertEquals(1 - (1 - min) * 0.5f, page.getScaleY(), 1e-4f);
        tr.transformPage(page, shift + 2f);
        // Two pages off, the scale stays at min rather than falling below it.
        assertEquals(min, page.getScaleX(), 1e-4f);
        tr.transformPage(page, shift - 2f);
        assertEquals(min, page.getScaleY(), 1e-4f);
    }
}
