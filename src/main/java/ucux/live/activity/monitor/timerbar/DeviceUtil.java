/*
 * Stateless static helpers. They convert dp to pixels, read the display size in two different
 * ways, and put a window into sticky immersive mode.
 */
package ucux.live.activity.monitor.timerbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen helpers for the time bar and the video screens.
 */
public class DeviceUtil {

    public static int dip2px(Context context, float dp) {
        // applyDimension multiplies dp by the display density, and the cast truncates toward zero;
        // for example, 10 dp at density 2.75 gives 27.5, which is returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Full size of the display in pixels, system bars included: {width, height}.
     */
    public static int[] getRealScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // When the context is an Activity, its own window manager is used in place of the
        // context's system service.
        if (context instanceof Activity) {
            wm = ((Activity) context).getWindowManager();
        }
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // getRealSize counts the system bars, unlike the DisplayMetrics figures in
        // getScreenResolution, which can leave them out, so the two methods may return different
        // heights on the same device.
        display.getRealSize(size);
        return new int[]{size.x, size.y};
    }

    /**
     * Screen size in pixels as the app sees it: {width, height}.
     */
    public static int[] getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * Hides the navigation bar (and the status bar) until the user swipes from the edge.
     */
    public static void hideNavigationBar(Window window) {
        if (window == null) return;
        View decorView = window.getDecorView();
        // The LAYOUT_ flags lay content out as if the bars were already hidden, so the layout does
        // not jump when they come back, and IMMERSIVE_STICKY shows them only briefly after an edge
        // swipe.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(flags);
    }
}
