package ucux.lib.util;

import android.content.res.Resources;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Small view helpers shared by the screens.
 */
public class ViewUtil {

    private static final int[] COLOR_SCHEME_RESOURCES = new int[]{
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light};

    public static int dpToPx(Resources res, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    /**
     * The progress colours every pull-to-refresh of the app cycles through.
     */
    public static int[] getColorSchemeResources() {
        return COLOR_SCHEME_RESOURCES.clone();
    }

    public static void setColorSchemeResources(SwipeRefreshLayout layout) {
        layout.setColorSchemeResources(getColorSchemeResources());
    }

    /**
     * Lets a RecyclerView inside a scrolling parent scroll with it instead of on its own.
     */
    public static void fixNestedScroll(RecyclerView recyclerView) {
        recyclerView.setNestedScrollingEnabled(false);
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Scrolls so the item at position sits offset pixels below the top, animated where the
     * platform offers it.
     */
    public static void smoothScrollToPositionFromTop(AbsListView view, int position, int offset) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.smoothScrollToPositionFromTop(position, offset);
        } else if (view instanceof ListView) {
            ((ListView) view).setSelectionFromTop(position, offset);
        } else {
            view.setSelection(position);
        }
    }
}
