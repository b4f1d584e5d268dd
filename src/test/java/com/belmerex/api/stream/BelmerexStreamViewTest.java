/*
 * Checks, in a Robolectric activity, that giving the stream view a figure to draw switches it into
 * its drawing state.
 */
package com.belmerex.api.stream;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belmerex.api.util.DrawPPTUtil;
import com.belmerex.api.util.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BelmerexStreamViewTest {

    @Test
    public void choosingAFigureStartsDrawing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh UserInfo is enough to build the view; it is never added to the activity's
        // layout.
        BelmerexStreamView view = new BelmerexStreamView(activity, new UserInfo());

        view.onDrawFigure(new DrawPPTUtil());

        assertTrue(view.isDrawStatus());
    }
}
