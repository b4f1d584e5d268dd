/*
 * Runs ContactFragment inside HomeActivity through the openContactsTab helper, which builds the
 * home screen, switches to the contacts tab and idles the main looper. A new user sees one empty
 * row laid out within the window, and a first friend announced through ContactEvent then takes its
 * place. A contact-update event while the tab shows keeps the empty row. A level-1 group of type
 * 21 is the only row, and tapping it opens ContactGroupListActivity. The home controller is kept
 * in a field so that tearDown can close the activity before logging out.
 */
package ucux.app.activitys.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import self.lucio.component.ui.sticklistview.StickyListHeadersListView;
import ucux.app.R;
import ucux.app.biz.ContactsBiz;
import ucux.app.contact.ContactAdapter;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.UserFriend;
import ucux.frame.db.DaoMaster;
import ucux.mdl.contact.content.ContactEvent;
import ucux.mgr.cache.AppDataCache;
import ucux.testsupport.AppServer;

/** Contacts tab: it opens for a user with no contacts (and survives a contact update), and a company opens as a list of its groups. */
@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

    /**
     * Set by openContactsTab and read by logout, which takes the activity through pause, stop and
     * destroy.
     */
    private ActivityController<HomeActivity> home;

    @After
    public void logout() {
        // Closed, its tab stops listening to the contact events of later tests.
        if (home != null) home.pause().stop().destroy();
        AppServer.logout();
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void theContactsTabOpensForANewUserWithTheEmptyRow() throws Exception {
        AppServer.loginAgainstServer(620);
        StickyListHeadersListView list = openContactsTab();
        ContactAdapter adapter = (ContactAdapter) list.getAdapter();
        // A user without contacts gets exactly one adapter row, and that row is the empty view.
        assertEquals(1, adapter.getCount());
        assertTrue(adapter.isEmptyView(0));
        // Laid out in the 480x800 window: the tab page takes the room above the tab strip and shows the empty row
        // (Robolectric's TabHost shadow puts the indicators on the host itself, so the strip stays empty here).
        View page = home.get().findViewById(R.id.fragment_container);
        View strip = ((FragmentTabHost) home.get().findViewById(R.id.tab_host)).getTabWidget();
        // The page must be over 600 px tall in the 800-tall window and end at or above the strip's
        // top edge; the message prints both numbers when this fails.
        assertTrue(page.getHeight() + " above " + strip.getTop(), page.getHeight() > 600 && page.getBottom() <= strip.getTop());
        View emptyRow = list.getWrappedList().getChildAt(0);
        assertTrue(emptyRow != null && emptyRow.isShown() && emptyRow.getHeight() > 0);

        // His first friend then replaces the empty row (and its header).
        UserFriend friend = new UserFriend();
        friend.setFID(900);
        friend.setFUID(78);
        friend.setFName("Meimei");
        // The friend is saved locally and then announced through ContactEvent; the 500 ms idle
        // lets work posted to the main looper run before the adapter is read.
        ContactsBiz.saveUserFriend(friend);
        ContactEvent.notifyUserFriendListUpdated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, adapter.getCount());
        // Still one row, but now the friend with FUID 78 has replaced the empty view.
        assertEquals(78, ((UserFriend) adapter.getItem(0)).getFUID());
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void theEmptyContactsTabSurvivesAContactUpdateWhileItShows() throws Exception {
        AppServer.loginAgainstServer(622);
        StickyListHeadersListView list = openContactsTab();
        // A reload (or a push) ends while the tab shows; its list is rebuilt at the next layout pass.
        ContactEvent.notifyContactUpdated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The adapter still has the empty view at position 0, and its row is still shown with a
        // height, so the rebuild neither drops nor collapses it.
        assertTrue(((ContactAdapter) list.getAdapter()).isEmptyView(0));
        View emptyRow = list.getWrappedList().getChildAt(0);
        assertTrue(emptyRow != null && emptyRow.isShown() && emptyRow.getHeight() > 0);
    }

    @Test
    public void aCompanyOpensAsAListOfItsGroups() throws Exception {
        AppServer.loginAgainstServer(621);
        // An organisation (level 1) that is no school (type 11).
        Groups company = new Groups();
        company.setGID(7301);
        company.setGTypeID(21);
        company.setLevel((short) 1);
        company.setName("Acme");
        // insertOrReplace stores the group locally before the tab opens, so the list built on
        // opening has it as its only row.
        DaoMaster.INSTANCE.getGroupDao().insertOrReplace(company);

        StickyListHeadersListView list = openContactsTab();
        assertEquals(1, list.getAdapter().getCount());
        // Clicking position 0 of the wrapped list must start ContactGroupListActivity with the
        // Groups object under "extra_data".
        list.getWrappedList().performItemClick(null, 0, 0);

        Intent next = AppServer.nextStarted();
        assertEquals(ContactGroupListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7301, ((Groups) next.getParcelableExtra("extra_data")).getGID());
    }

    /** Opens the home screen, switches to the contacts tab and lets its list lay out. */
    private StickyListHeadersListView openContactsTab() {
        AppDataCache.instance().setInitFromLogin(false);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = home.get();
        FragmentTabHost tabs = activity.findViewById(R.id.tab_host);
        // Tab index 1 is the contacts tab; its fragment is found by the current tab tag after the
        // idle and must be a ContactFragment.
        tabs.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        assertTrue(String.valueOf(tab), tab instanceof ContactFragment);
        return tab.getView().findViewById(R.id.list_view);
    }
}
