/*
 * Stores six server tabs, opens home, finds the more tab among the tab host's children and taps it
 * to show the popup grid of the overflowing tabs. Clicking the grid cell whose tab ID is 704, the
 * tab with act type 9, must start NativeTabActivity. Once built, that screen requests its info
 * flow with the same tab ID. The server answers only GetInfoFlow and refuses everything else.
 * tearDown clears the stored tabs, stops the server and logs out, so the next test starts clean.
 */
package ucux.app.v4.activitys.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ucux.app.R;
import ucux.app.v4.activitys.home.tab.TabManager;
import ucux.app.v4.activitys.home.tab.nativetab.NativeTab;
import ucux.entity.base.TabApiModel;
import ucux.entity.relation.user.User;
import ucux.mgr.cache.AppDataCache;
import ucux.testsupport.AppServer;

/** A server tab beyond the bar's four opens from the "more" popup on its own screen, with its own tab. */
@RunWith(RobolectricTestRunner.class)
public class NativeTabActivityTest {

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        TabManager.updateTabsDB(null);
        AppServer.stop(server);
        AppServer.logout();
    }

    @Test
    public void theNewsTabOpenedFromMoreAsksForItsOwnTabsFlow() throws Exception {
        server = AppServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().contains("GetInfoFlow")
                        ? AppServer.ok("{\"Title\":\"News\",\"Flows\":[]}") : AppServer.fail(1, "not served");
            }
        });
        // Logs in as 1501 and sets a matching user object by hand, since the server serves no
        // user-info call here.
        AppServer.logIn(1501);
        User user = new User();
        user.setUID(1501);
        user.setName("user1501");
        user.setRName("User 1501");
        AppDataCache.instance().setUser(user);
        AppDataCache.instance().setInitFromLogin(false);
        // Six tabs, so that four fill the bar and the rest go under more. Index 4 gives tab ID 704
        // with act type 9.
        int[] types = {2, 3, 4, 5, 9, 6};
        List<TabApiModel> configured = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            TabApiModel tab = new TabApiModel();
            tab.setTabID(700 + i);
            tab.setName("Tab" + i);
            tab.setActType(types[i]);
            tab.setSNO(String.valueOf(i));
            configured.add(tab);
        }
        TabManager.updateTabsDB(configured);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fifth tab is "more": a tap shows the other server tabs in a popup.
        FragmentTabHost tabs = home.findViewById(R.id.tab_host);
        HomeTabItem more = null;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View v = tabs.getChildAt(i);
            if (v instanceof HomeTabItem && ((HomeTabItem) v).getTabActType() == TabApiModel.TabActType.More) more = (HomeTabItem) v;
        }
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP at (5,5) is sent straight to the item. The item shows the popup,
        // which Robolectric records as the latest popup window.
        more.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        GridView grid = popup.getContentView().findViewById(R.id.grid_tabs);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            HomeTabItem item = (HomeTabItem) grid.getAdapter().getItem(i);
            // Each grid item carries its NativeTab as its tag. getView builds the cell for that
            // position, and clicking the cell is what starts the tab's screen.
            if (((NativeTab) item.getTag()).getData().getTabID() == 704) {
                grid.getAdapter().getView(i, null, grid).performClick();
            }
        }

        Intent started = AppServer.nextStarted();
        assertNotNull(started);
        assertEquals(NativeTabActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(NativeTabActivity.class, started).setup();
        // 100 ms of main-looper time lets the posted flow request go out before it is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecordedRequest flow = AppServer.take(server, "/Ext/GetInfoFlow");
        assertNotNull(flow);
        // The flow request names the tab by its ID, 704, in the tabid parameter.
        assertEquals("704", Uri.parse(flow.getPath()).getQueryParameter("tabid"));
    }
}
