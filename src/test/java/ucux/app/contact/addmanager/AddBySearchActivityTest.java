/*
 * Walks the add-friend path screen by screen, starting each next screen from the intent the
 * previous click recorded. It then checks the search list's layout and result on a fixed window. A
 * second test drives the app-book pick and message steps of adding a friend, using Robolectric
 * results instead of real screens.
 */
package ucux.app.contact.addmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ucux.testsupport.TestWindow.shown;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ucux.app.R;
import ucux.app.biz.ContactsBiz;
import ucux.app.contact.SelectManager;
import ucux.app.views.widgets.SearchView;
import ucux.entity.relation.contact.Member;
import ucux.impl.IContactBook;
import ucux.testsupport.AppServer;

/**
 * The add-manager's "add friend" → its search row → the search list (SearchListActivity's layout) on
 * a 480x800 window: the search bar under the title with its input across the width, the found user
 * in the list below it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddBySearchActivityTest {

    @After
    public void logout() {
        // Clears the login and scripted replies so later tests start fresh.
        AppServer.logout();
    }

    @Test
    public void theSearchBarStandsUnderTheTitleAndTheFoundUserShowsBelowIt() throws Exception {
        AppServer.loginAgainstServer(193);
        AppServer.reply(r -> r.getPath().contains("/User/GetUserByKeyword")
                ? AppServer.okBody("{\"UID\":77,\"Name\":\"李明\",\"Tel\":\"13800000077\"}") : null);
        // Set before any activity is built. At mdpi one dp is one pixel, so the pixel checks below
        // read against a 480x800 window.
        RuntimeEnvironment.setQualifiers("w480dp-h800dp-mdpi");
        ContactAddManagerActivity manager = Robolectric.buildActivity(ContactAddManagerActivity.class).setup().get();
        manager.findViewById(R.id.add_fri_layout).performClick();
        // nextStarted hands back the intent the click recorded, so the new screen gets the same
        // extras a real start would carry.
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, AppServer.nextStarted()).setup().get();
        // Runs work posted to the main thread so the screen has loaded and laid out before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.lot_search).performClick();
        Intent started = AppServer.nextStarted();
        assertEquals(AddBySearchActivity.class.getName(), started.getComponent().getClassName());
        AddBySearchActivity search = Robolectric.buildActivity(AddBySearchActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        SearchView bar = search.findViewById(R.id.search_view);
        EditText input = bar.getEditText();
        ListView list = search.findViewById(R.id.listView);
        // The input must be visible and span more than half of the 480-wide window.
        assertTrue(shown(input) && input.getWidth() > 240);
        assertTrue(top(bar) >= top(search.findViewById(R.id.navTitle)) + search.findViewById(R.id.navTitle).getHeight());
        // The list must start below the search bar and reach at least 700 of the 800 pixels.
        assertTrue(top(list) >= top(bar) + bar.getHeight() && top(list) + list.getHeight() >= 700);
        assertEquals(View.GONE, search.findViewById(R.id.loading).getVisibility());

        input.setText("13800000077");
        bar.getButton().performClick();
        // The search reply arrives off the main thread, so the row count is polled.
        assertTrue(AppServer.waitFor(() -> list.getChildCount() == 1));
        assertTrue(shown(list.getChildAt(0)));
    }

    /** A contact picked from the app's book whom the server makes a friend at once: the loading dialog closes. */
    @Test
    public void aFriendAddedAtOnceClosesTheLoadingDialog() throws Exception {
        AppServer.loginAgainstServer(194);
        AppServer.reply(r -> r.getPath().contains("/User/AddUserFriend")
                ? AppServer.okBody("{\"FID\":902,\"FUID\":79,\"FName\":\"Wang Fang\"}") : null);
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        add.findViewById(R.id.btn_uc_com).performClick();
        // The app-book button starts a picker for a result; its intent is kept so the result can
        // be delivered to it.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        Member member = new Member();
        member.setUID(79);
        member.setName("Wang Fang");
        ArrayList<IContactBook> picked = new ArrayList<>();
        picked.add(member);
        // The picked contacts travel through the SelectManager singleton, not the result intent,
        // so they are set before the result is delivered.
        SelectManager.getInstance().setBooks(picked);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent());
        Intent extras = shadowOf(add).getNextStartedActivityForResult().intent;
        // The second screen returns the display name under extra_string and the greeting under
        // extra_string2.
        shadowOf(add).receiveResult(extras, Activity.RESULT_OK,
                new Intent().putExtra("extra_string", "Wang Fang").putExtra("extra_string2", "hello"));

        assertTrue(AppServer.waitFor(() -> ContactsBiz.getUserFriend(79) != null));
        // The friend is stored before the dialog closes on the main thread, so the looper is idled
        // before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Returns the view's y position in window coordinates, so views under different parents can be
     * compared.
     */
    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }
}
