/*
 * Covers both ways into the add-manager. One path opens HomeActivity on the contacts tab with the
 * server's menus scripted, then follows the add button and a menu row. The other path opens the
 * fixed-row screen directly and checks each row's label and where joining a group leads. Targets
 * are checked by resolving the started intent through the package manager.
 */
package ucux.app.contact.addmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ucux.app.R;
import ucux.app.activitys.contact.ContactFragment;
import ucux.app.v4.activitys.common.menudisplay.ContactMoreMenuActivity;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.mgr.cache.AppDataCache;
import ucux.testsupport.AppServer;

/**
 * The add-manager. A user reaches it from the contacts tab's add button as
 * ContactMoreMenuActivity (page 2010): the server's menus as rows, each act type doing one of the
 * jobs. The older ContactAddManagerActivity (same jobs as nine fixed rows) is started by nothing
 * in the app, so it is opened directly: its rows show their labels, and joining a group goes on to
 * the join choice, whose rows (wired to onLayoutClick in the layout) open the school-group search.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactAddManagerActivityTest {

    /**
     * Kept so teardown can close the home screen the test opened.
     */
    private ActivityController<HomeActivity> home;

    @After
    public void logout() {
        // Closed, the contacts tab stops listening to the contact events of later tests.
        if (home != null) home.pause().stop().destroy();
        AppServer.logout();
    }

    @Test
    public void theContactsTabsAddButtonShowsTheServersMenusAndJoinGroupOpensTheJoinChoice() throws Exception {
        AppServer.loginAgainstServer(191);
        // Only the request for menu type 2 is answered, with two rows of act types 12 and 15.
        AppServer.reply(r -> r.getPath().contains("/AppMenu/GetUserAppMenus") && r.getPath().contains("menuType=2")
                ? AppServer.okBody("{\"AppMenus\":["
                        + "{\"AppMenuID\":41,\"Name\":\"Friend requests\",\"ActType\":12,\"Url\":\"\",\"SNO\":1,\"GSNO\":1},"
                        + "{\"AppMenuID\":42,\"Name\":\"Join a group\",\"ActType\":15,\"Url\":\"\",\"SNO\":2,\"GSNO\":1}]}")
                : null);
        AppDataCache.instance().setInitFromLogin(false);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        FragmentTabHost tabs = home.get().findViewById(R.id.tab_host);
        // Tab index 1 is the contacts tab, which the instanceof check below confirms.
        tabs.setCurrentTab(1);
        // Idles the main looper over 500 ms so delayed work also runs before the fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Fragment contacts = home.get().getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        assertTrue(String.valueOf(contacts), contacts instanceof ContactFragment);
        View add = contacts.getView().findViewById(R.id.navMore);
        assertTrue(add.isShown() && add.getWidth() > 0);
        add.performClick();
        Intent moreIntent = AppServer.nextStarted();
        assertEquals(ContactMoreMenuActivity.class.getName(), moreIntent.getComponent().getClassName());

        ContactMoreMenuActivity more = Robolectric.buildActivity(ContactMoreMenuActivity.class, moreIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView menus = more.recyclerView;
        // Both the adapter and the laid-out children must reach 2, because the menus are fetched
        // asynchronously.
        assertTrue(AppServer.waitFor(() -> menus.getAdapter().getItemCount() == 2 && menus.getChildCount() == 2));
        String[] labels = {"Friend requests", "Join a group"};
        for (int i = 0; i < labels.length; i++) {
            View row = menus.getChildAt(i);
            TextView name = row.findViewById(R.id.menu_name);
            assertTrue(labels[i], row.isShown() && row.getHeight() > 0 && name.isShown() && name.getHeight() > 0);
            assertEquals(labels[i], name.getText().toString());
        }

        // The second row is the act type 15 menu.
        menus.getChildAt(1).performClick();
        assertOpens(JoinGroupChooseActivity.class, AppServer.nextStarted());
    }

    @Test
    public void rowsShowTheirLabelsAndJoiningAGroupOpensTheJoinChoice() {
        // No server is started here; this path only needs a login.
        AppServer.logIn(190);
        ContactAddManagerActivity manager = Robolectric.buildActivity(ContactAddManagerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int[] rows = {R.id.add_fri_layout, R.id.new_fri_layout, R.id.new_group_request_layout,
                R.id.create_new_group_layout, R.id.join_group_layout, R.id.invate_to_group_layout,
                R.id.subscription_layout, R.id.saoyisao_layout, R.id.refresh_contact_layout};
        int[] labels = {R.string.add_manager_add_friend, R.string.add_manager_new_friends, R.string.add_manager_group_requests,
                R.string.add_manager_create_group, R.string.add_manager_join_group, R.string.add_manager_invite,
                R.string.add_manager_subscriptions, R.string.add_manager_scan, R.string.add_manager_refresh};
        // Rows and labels are paired by index, so the two arrays must stay in the same order.
        for (int i = 0; i < rows.length; i++) {
            assertRowShows(manager.findViewById(rows[i]), manager.getString(labels[i]));
        }

        manager.findViewById(R.id.join_group_layout).performClick();
        Intent choice = AppServer.nextStarted();
        assertOpens(JoinGroupChooseActivity.class, choice);

        JoinGroupChooseActivity join = Robolectric.buildActivity(JoinGroupChooseActivity.class, choice).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View parentRow = join.findViewById(R.id.parent_layout);
        assertRowShows(parentRow, join.getString(R.string.join_choose_parent));
        parentRow.performClick();
        Intent search = AppServer.nextStarted();
        assertNotNull("the parent row opened nothing", search);
        assertEquals(JoinSchoolGroupActivity.class.getName(), search.getComponent().getClassName());
        // The join choice tells the school-group search which row was picked through extra_data.
        assertEquals(JoinGroupChooseActivity.PARENT_JOIN, search.getIntExtra("extra_data", 0));
    }

    /** The app's address in the intent leads to this one screen. */
    private static void assertOpens(Class<?> screen, Intent intent) {
        // Resolving through the package manager checks the manifest too, so an implicit intent
        // passes only if exactly one activity answers it.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(1, found.size());
        assertEquals(screen.getName(), found.get(0).activityInfo.name);
    }

    /** The row is shown with a height and carries the label as its text. */
    private static void assertRowShows(View row, String label) {
        assertTrue(label, row.isShown() && row.getHeight() > 0);
        // Assumes the row's first child is its label TextView; a different first child makes the
        // cast fail.
        TextView text = (TextView) ((ViewGroup) row).getChildAt(0);
        assertEquals(label, text.getText().toString());
        assertTrue(label, text.isShown() && text.getHeight() > 0);
    }
}
