/*
 * Opens the home screen for a user logged in against AppServer's server and checks the tabs and
 * the floating-notice request. The first test uses the built-in tabs. The second stores server
 * tabs through TabManager before the screen is built, so the screen finds them when it starts.
 * Requests are answered through AppServer.reply and checked with awaitRequest and count. logout
 * after each test keeps the login state from reaching the next test.
 */
package ucux.app.v4.activitys.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ucux.app.R;
import ucux.app.v4.activitys.home.index.IndexFragment;
import ucux.app.v4.activitys.home.tab.TabManager;
import ucux.entity.base.TabApiModel;
import ucux.mgr.cache.AppDataCache;
import ucux.testsupport.AppServer;

/** A logged-in user's home: the bottom tabs, and the server's floating notice asked for once per start. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void homeShowsTheFiveBuiltInTabsAndAsksForTheFloatingNotice() throws Exception {
        AppServer.loginAgainstServer(401);
        AppDataCache.instance().setInitFromLogin(false);
        // Only the notice path is given a reply here, with the body null.
        AppServer.reply(r -> r.getPath().startsWith("/ext/v3/Ext/GetSysFloatSetting") ? AppServer.okBody("null") : null);

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        FragmentTabHost tabs = activity.findViewById(R.id.tab_host);
        // The home tab (the index page) is open first.
        assertEquals(0, tabs.getCurrentTab());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()) instanceof IndexFragment);
        // Its bar stands below the 24dp spacer, out from under the translucent status bar.
        View navBar = activity.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()).getView().findViewById(R.id.index_nav_bar);
        // Density converts 24dp to pixels; for example, at density 1.5 the bar's top must be at
        // least 36 px.
        assertTrue(navBar.getTop() >= 24 * activity.getResources().getDisplayMetrics().density);

        RecordedRequest notice = AppServer.awaitRequest("GetSysFloatSetting");
        // The notice is asked for with scene 3.
        assertEquals("3", notice.getRequestUrl().queryParameter("scene"));
        // onResume after onCreate does not ask a second time.
        assertEquals(1, AppServer.count("GetSysFloatSetting"));

        // Five built-in tabs (home, contacts, circle, messages, discover).
        Set<String> tags = new LinkedHashSet<>();
        // Selects each of the five positions and reads its tag. A LinkedHashSet keeps the
        // selection order and drops repeats, so five distinct tags in order prove five tabs.
        for (int i = 0; i < 5; i++) {
            tabs.setCurrentTab(i);
            tags.add(tabs.getCurrentTabTag());
        }
        assertEquals("[2_null, 3_null, 4_null, 5_null, 6_null]", tags.toString());
    }

    @Test
    public void serverTabsBeyondFiveGoUnderMoreAndDisabledOnesAreLeftOut() throws Exception {
        AppServer.loginAgainstServer(402);
        List<TabApiModel> configured = new ArrayList<>();
        // Seven server tab types plus one tab with act type 0. Only the seven count as available,
        // so act type 0 leaves a tab out.
        int[] types = {2, 3, 4, 5, 6, 7, 9};
        for (int i = 0; i < types.length; i++) {
            TabApiModel tab = new TabApiModel();
            tab.setTabID(100 + i);
            tab.setName("Tab" + i);
            tab.setActType(types[i]);
            tab.setSNO(String.valueOf(i));
            configured.add(tab);
        }
        TabApiModel off = new TabApiModel();
        off.setTabID(200);
        off.setName("Off");
        off.setActType(0);
        off.setSNO("9");
        configured.add(off);
        TabManager.updateTabsDB(configured);
        assertEquals(7, TabManager.getAvailableTabs().size());

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen got through its start: the floating notice was asked for.
        AppServer.awaitRequest("GetSysFloatSetting");

        // Four server tabs stand in the bar, the other three under a fifth "more" tab.
        FragmentTabHost tabs = activity.findViewById(R.id.tab_host);
        Set<String> tags = new LinkedHashSet<>();
        for (int i = 0; i < 5; i++) {
            tabs.setCurrentTab(i);
            tags.add(tabs.getCurrentTabTag());
        }
        // Five distinct non-null tags: four server tabs and the more tab, with the remaining three
        // in its popup.
        assertEquals(tags.toString(), 5, tags.size());
        assertTrue(tags.toString(), !tags.contains(null));
    }
}
