/*
 * Checks that screens opened from the home tabs find the views and data their code looks up. The
 * first test starts the new-friends screen through the same call the contacts entry uses, captures
 * the intent, and inspects the hosted fragment and title bar. The second test writes three tab
 * configs, opens the home screen, then switches to the circle tab and then the mine tab. Each
 * switch checks the list or menu that the mock server's canned replies fill. Every test logs in
 * against the mock server, and the After hook logs out so that no session leaks into the next
 * test.
 */
package ucux.app.v4.activitys.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import self.lucio.component.ui.sticklistview.StickyListHeadersListView;
import ucux.app.R;
import ucux.app.contact.NewFriendsActivity;
import ucux.app.contact.NewFriendsFragment;
import ucux.app.utils.IntentUtil;
import ucux.app.v4.activitys.home.fragment.CircleFragment;
import ucux.app.v4.activitys.home.tab.TabManager;
import ucux.app.v4.activitys.user.mine.MineFragment;
import ucux.entity.base.TabApiModel;
import ucux.testsupport.AppServer;

/** Screens whose placeholder layouts must hold what their code looks up: a replace-to-fragment host, the circle and mine tabs. */
@RunWith(RobolectricTestRunner.class)
public class TabAndHostedScreenLayoutsTest {

    @After
    public void logout() {
        // Runs after each test, so a logged-in account from one test never carries into another.
        AppServer.logout();
    }

    @Test
    public void newFriendsOpensItsFragmentInTheReplaceToFragmentHost() throws Exception {
        AppServer.loginAgainstServer(411);
        // A bare, fully set-up activity serves as the caller, so the intent it starts can be read
        // back from its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The contacts tab's "new friends" entry.
        IntentUtil.runNewFriendsActy(caller);
        // Takes the intent that runNewFriendsActy started, so the screen under test opens exactly
        // as the app would open it.
        Intent started = shadowOf(caller).getNextStartedActivity();

        NewFriendsActivity activity = Robolectric.buildActivity(NewFriendsActivity.class, started).setup().get();
        // Idling the main looper lets the fragment transaction posted during setup commit before
        // grp_content is queried.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment content = activity.getSupportFragmentManager().findFragmentById(R.id.grp_content);
        assertTrue(String.valueOf(content), content instanceof NewFriendsFragment);
        assertEquals("新好友", ((TextView) activity.findViewById(R.id.navTitle)).getText().toString());
        assertEquals("添加好友", ((TextView) activity.findViewById(R.id.navMore)).getText().toString());
        // The recycler lives in the fragment's own view, so it is looked up there and not on the
        // activity.
        assertNotNull(content.getView().findViewById(R.id.recycler_friend_rec));
    }

    @Test
    public void circleAndMineTabsOpenWithTheirViewsAndTheMineMenus() throws Exception {
        AppServer.loginAgainstServer(412);
        // Only the menu and followed-rooms paths get canned bodies; every other request gets null
        // from this lambda.
        AppServer.reply(r -> r.getPath().contains("/AppMenu/GetUserAppMenus")
                ? AppServer.okBody("{\"AppMenus\":[{\"AppMenuID\":31,\"Name\":\"我的收藏\",\"ActType\":1,\"SNO\":1,\"GSNO\":1}]}")
                : r.getPath().contains("/FBlog/GetMyFollowRooms")
                ? AppServer.okBody("[{\"RoomID\":51,\"GID\":7,\"Name\":\"三年二班圈\",\"Status\":1,\"IsFollowed\":true}]")
                : null);
        List<TabApiModel> configured = new ArrayList<>();
        // Three tab kinds in this order; SNO is set from the loop index 0..2, so tab index 1 is
        // expected to be the circle tab and index 2 the mine tab.
        int[] types = {TabApiModel.TabActType.Home, TabApiModel.TabActType.Fblog, TabApiModel.TabActType.Mine};
        for (int i = 0; i < types.length; i++) {
            TabApiModel tab = new TabApiModel();
            tab.setTabID(300 + i);
            tab.setName("Tab" + i);
            tab.setActType(types[i]);
            tab.setSNO(String.valueOf(i));
            configured.add(tab);
        }
        // The tabs are written to the database before HomeActivity is built, because its tab host
        // is filled from that data during setup.
        TabManager.updateTabsDB(configured);

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentTabHost tabs = activity.findViewById(R.id.tab_host);

        tabs.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Tab fragments are found by the current tab's tag, which is how FragmentTabHost attaches
        // them.
        Fragment circle = activity.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        assertTrue(String.valueOf(circle), circle instanceof CircleFragment);
        View circleView = circle.getView();
        assertEquals("圈子", ((TextView) circleView.findViewById(R.id.navTitle)).getText().toString());
        // On the home screen the back button gives way to the fake status bar.
        assertEquals(View.GONE, circleView.findViewById(R.id.navBack).getVisibility());
        // The sticky-header view wraps a plain ListView, and the header and footer counts live on
        // that inner list.
        ListView list = ((StickyListHeadersListView) circleView.findViewById(R.id.mListV)).getWrappedList();
        // The ads/new-comment header and the "join a circle" footer hang on the list.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(1, list.getFooterViewsCount());
        assertNotNull(circleView.findViewById(R.id.adsViewPager));
        // The followed circle the server lists comes in as a row.
        assertTrue(AppServer.waitFor(() -> list.getAdapter().getCount() == 3));
        // The list has no child views until it is measured and laid out; child 1 is the first row
        // after the header at position 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        TextView roomName = list.getChildAt(1).findViewById(R.id.name_text);
        assertEquals("三年二班圈", roomName.getText().toString());

        tabs.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment mine = activity.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        assertTrue(String.valueOf(mine), mine instanceof MineFragment);
        View mineView = mine.getView();
        // The expected name follows the account id 412 passed to loginAgainstServer above.
        assertEquals("user412", ((TextView) mineView.findViewById(R.id.name_text)).getText().toString());
        RecyclerView menus = mineView.findViewById(R.id.recycler);
        // The adapter may be set only after the menu reply arrives, so the condition checks for
        // null before counting the single canned menu.
        assertTrue(AppServer.waitFor(() -> menus.getAdapter() != null && menus.getAdapter().getItemCount() == 1));
        // Measuring and laying out creates the child row so that its menu_name text can be read.
        menus.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        menus.layout(0, 0, 480, 800);
        assertEquals("我的收藏", ((TextView) menus.getChildAt(0).findViewById(R.id.menu_name)).getText().toString());
    }
}
