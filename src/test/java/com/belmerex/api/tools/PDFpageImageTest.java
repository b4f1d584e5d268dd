/*
 * Checks that a turned-down start leaves the pages of an earlier loaded document in place. The
 * success listener must hear true and then false, while the page count and cached path still
 * belong to the first document.
 */
package com.belmerex.api.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belmerex.api.widget.MouseViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PDFpageImageTest {

    @Test
    public void aRejectedStartKeepsThePagesShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The pager is a plain MouseViewPager on the application context, and the third argument
        // is left null.
        PDFpageImage pages = new PDFpageImage(app, new MouseViewPager(app), null);
        final List<Boolean> results = new ArrayList<>();
        pages.setmOnSuccess(new PDFpageImage.OnSuccess() {
            @Override
            public void Success(boolean isSuccess) {
                results.add(isSuccess);
            }
        });

        pages.start("/pages/first", 2);
        // Waits up to about 5 s (250 rounds of 20 ms) for the first start to report, sleeping
        // before each idle of the main looper.
        for (int i = 0; i < 250 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // a document without pages
        pages.start("/pages/second", 0);

        assertEquals(Arrays.asList(true, false), results);
        // Example: the first start gave 2 pages, and the zero-page start must not replace that
        // count.
        assertEquals(2, pages.getCount());
        assertEquals("/pages/first", pages.getPdfPathCache());
    }
}
