/*
 * Holds one check that a view is shown, has a size and lies wholly inside the 480x800 test window.
 */
package ucux.testsupport;

import android.view.View;

/** The tests' 480x800 window (qualifiers w480dp-h800dp). */
public final class TestWindow {
    private TestWindow() {}

    /** Laid out with a size, wholly inside the 480x800 window. */
    public static boolean shown(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // For example, a view at x 400 with width 100 fails, because 500 exceeds 480.
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + v.getWidth() <= 480 && at[1] + v.getHeight() <= 800;
    }
}
