package ucux.testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Collections;

import org.robolectric.Robolectric;

import ucux.app.R;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.app.v4.activitys.home.tab.TabManager;
import ucux.entity.base.TabApiModel;

/** The mine tab as a user reaches it: the home screen with the mine tab alone, the server's menu shown. */
public final class MineTab {
    private MineTab() {}

    /** Taps the one row of the server's menu (the caller's AppServer.reply answers GetUserAppMenus) and gives the screen it starts. */
    public static Intent tapTheMenusOnlyRow(int tabId) {
        TabApiModel tab = new TabApiModel();
        tab.setTabID(tabId);
        tab.setName("Mine");
        tab.setActType(TabApiModel.TabActType.Mine);
        tab.setSNO("0");
        TabManager.updateTabsDB(Collections.singletonList(tab));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentTabHost tabs = home.findViewById(R.id.tab_host);
        Fragment mine = home.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        RecyclerView menus = mine.getView().findViewById(R.id.recycler);
        assertTrue(AppServer.waitFor(() -> menus.getAdapter() != null && menus.getAdapter().getItemCount() == 1));
        menus.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        menus.layout(0, 0, 480, 800);
        menus.getChildAt(0).performClick();
        return shadowOf(home).getNextStartedActivity();
    }
}
