/*
 * Opens the mine tab through HomeTab.openOnly, waits until its menu list holds exactly one row
 * from the server, then clicks that row and returns the activity intent it produced.
 */
package ucux.testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.time.Duration;

import ucux.app.R;
import ucux.entity.base.TabApiModel;

/** The mine tab as a user reaches it: the home screen with the mine tab alone, the server's menu shown. */
public final class MineTab {
    private MineTab() {}

    /** Taps the one row of the server's menu (the caller's AppServer.reply answers GetUserAppMenus) and gives the screen it starts. */
    public static Intent tapTheMenusOnlyRow(int tabId) {
        Fragment mine = HomeTab.openOnly(tabId, "Mine", TabApiModel.TabActType.Mine, Duration.ZERO);
        RecyclerView menus = mine.getView().findViewById(R.id.recycler);
        assertTrue(AppServer.waitFor(() -> menus.getAdapter() != null && menus.getAdapter().getItemCount() == 1));
        // A layout pass at the window size creates the row views; before it, getChildAt(0) can be
        // null.
        menus.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        menus.layout(0, 0, 480, 800);
        menus.getChildAt(0).performClick();
        // This is null when the click started no activity.
        return shadowOf(mine.getActivity()).getNextStartedActivity();
    }
}
