/*
 * Stores one server tab through TabManager, then builds HomeActivity through its full Robolectric
 * lifecycle. It returns the fragment of the current tab, looked up by its tag.
 */
package ucux.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;

import java.time.Duration;
import java.util.Collections;

import org.robolectric.Robolectric;

import ucux.app.R;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.app.v4.activitys.home.tab.TabManager;
import ucux.entity.base.TabApiModel;

/** The home screen as a user reaches it with one server tab; the caller's AppServer.reply answers the tab's requests. */
public final class HomeTab {
    private HomeTab() {}

    /** Opens the home screen with this tab alone, lets the main looper run for {@code idle}, and gives the tab's page. */
    public static Fragment openOnly(long tabId, String name, int actType, Duration idle) {
        TabApiModel tab = new TabApiModel();
        tab.setTabID(tabId);
        tab.setName(name);
        tab.setActType(actType);
        // With sort number 0 and no other tab stored, this tab is the current one once the screen
        // is built.
        tab.setSNO("0");
        TabManager.updateTabsDB(Collections.singletonList(tab));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // idleFor advances the looper clock by idle and runs whatever falls due. Duration.ZERO
        // runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(idle);
        FragmentTabHost tabs = home.findViewById(R.id.tab_host);
        return home.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
    }
}
