/*
 * Drives the real HomeActivity against the shared mock server. The first GetMine request gets a
 * non-zero Ret, so the state view shows its failure prompt. A click on that prompt must send a
 * second request, and its successful reply hides the state view and fills the follow count.
 * AppServer.logout in @After undoes the environment, login and database for later tests in the
 * process.
 */
package ucux.mdl.ygxy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ucux.app.R;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.app.v4.activitys.home.tab.TabManager;
import ucux.entity.base.TabApiModel;
import ucux.mdl.common.widget.MultiStateView;
import ucux.mgr.cache.AppDataCache;
import ucux.testsupport.AppServer;

/** The "mine" tab of the home screen: after a failed load, tapping the failure text loads it again. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void aTapOnTheFailureReloads() throws Exception {
        AppServer.loginAgainstServer(1404);
        AppDataCache.instance().setInitFromLogin(false);
        AtomicInteger asked = new AtomicInteger();
        // Only GetMine paths are served; every other request falls back to the dispatcher's
        // failure body. The counter makes the first call fail with Ret 1 and every later call
        // succeed with FollowCnt 3, which the last assertion reads back from the screen.
        AppServer.reply(r -> !r.getPath().startsWith("/gta/v3/GTA/GetMine") ? null
                : asked.incrementAndGet() == 1 ? "{\"Ret\":1,\"Msg\":\"busy\",\"Data\":null}"
                : AppServer.okBody("{\"FollowCnt\":3,\"PublishCnt\":4,\"Learns\":[]}"));
        List<TabApiModel> tabs = new ArrayList<>();
        // Two tabs with sort numbers 0 and 1 are stored, so host index 1 exists when it is
        // selected below. The type values are used as they stand.
        int[] types = {2, 1002};
        for (int i = 0; i < types.length; i++) {
            TabApiModel tab = new TabApiModel();
            tab.setTabID(300 + i);
            tab.setName("Tab" + i);
            tab.setActType(types[i]);
            tab.setSNO(String.valueOf(i));
            tabs.add(tab);
        }
        TabManager.updateTabsDB(tabs);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FragmentTabHost host = home.findViewById(R.id.tab_host);
        host.setCurrentTab(1);
        // Idling the main looper lets the tab switch commit its fragment before the fragment is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        UserCenterFragment mine = (UserCenterFragment) home.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag());
        MultiStateView state = mine.getView().findViewById(R.id.multiStateView);
        assertTrue(AppServer.waitFor(() -> state.mStateText.getVisibility() == View.VISIBLE
                && state.mStateText.getText().toString().startsWith("加载失败，点击重新加载")));

        state.mStateText.performClick();
        assertTrue(AppServer.waitFor(() -> !state.isVisible()));
        // Exactly two requests are expected: the failed first load and the reload triggered by the
        // click.
        assertEquals(2, AppServer.count("GetMine"));
        assertEquals("3", ((TextView) mine.getView().findViewById(R.id.myFocusCountText)).getText().toString());
    }
}
