package ucux.app.contact.addmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ucux.app.R;
import ucux.testsupport.AppServer;

/**
 * Job 19, the add-manager: its nine rows show their labels, and joining a group goes on to the
 * join choice, whose rows (wired to onLayoutClick in the layout) open the school-group search.
 * Nothing in the app starts this screen (the contacts tab's add button opens ContactMoreMenuActivity),
 * so it is opened here as the other address tests open it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactAddManagerActivityTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void rowsShowTheirLabelsAndJoiningAGroupOpensTheJoinChoice() {
        AppServer.logIn(190);
        ContactAddManagerActivity manager = Robolectric.buildActivity(ContactAddManagerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int[] rows = {R.id.add_fri_layout, R.id.new_fri_layout, R.id.new_group_request_layout,
                R.id.create_new_group_layout, R.id.join_group_layout, R.id.invate_to_group_layout,
                R.id.subscription_layout, R.id.saoyisao_layout, R.id.refresh_contact_layout};
        int[] labels = {R.string.add_manager_add_friend, R.string.add_manager_new_friends, R.string.add_manager_group_requests,
                R.string.add_manager_create_group, R.string.add_manager_join_group, R.string.add_manager_invite,
                R.string.add_manager_subscriptions, R.string.add_manager_scan, R.string.add_manager_refresh};
        for (int i = 0; i < rows.length; i++) {
            assertRowShows(manager.findViewById(rows[i]), manager.getString(labels[i]));
        }

        manager.findViewById(R.id.join_group_layout).performClick();
        Intent choice = AppServer.nextStarted();
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(choice, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(1, found.size());
        assertEquals(JoinGroupChooseActivity.class.getName(), found.get(0).activityInfo.name);

        JoinGroupChooseActivity join = Robolectric.buildActivity(JoinGroupChooseActivity.class, choice).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View parentRow = join.findViewById(R.id.parent_layout);
        assertRowShows(parentRow, join.getString(R.string.join_choose_parent));
        parentRow.performClick();
        Intent search = AppServer.nextStarted();
        assertNotNull("the parent row opened nothing", search);
        assertEquals(JoinSchoolGroupActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(JoinGroupChooseActivity.PARENT_JOIN, search.getIntExtra("extra_data", 0));
    }

    /** The row is shown with a height and carries the label as its text. */
    private static void assertRowShows(View row, String label) {
        assertTrue(label, row.isShown() && row.getHeight() > 0);
        TextView text = (TextView) ((ViewGroup) row).getChildAt(0);
        assertEquals(label, text.getText().toString());
        assertTrue(label, text.isShown() && text.getHeight() > 0);
    }
}
