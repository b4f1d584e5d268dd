/*
 * Checks the group chat list screen against the test server. GetGrpPMSList returns one group, and
 * the list must show one row even though the screen fetches twice. AppServer logs in at the start
 * of the test and logs out after it, so every test starts without a session.
 */
package ucux.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ucux.app.R;
import ucux.testsupport.AppServer;

/** Group chats: with none stored yet, the screen fetches them and lists each group once. */
@RunWith(RobolectricTestRunner.class)
public class ConversationGroupListActivityTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void fetchedGroupsAreListedOnce() throws Exception {
        AppServer.loginAgainstServer(640);
        // Only requests whose path contains GetGrpPMSList get the one-group answer; this rule
        // returns null for every other request.
        AppServer.reply(r -> r.getPath().contains("GetGrpPMSList")
                ? AppServer.okBody("[{\"PMSession\":{\"PMSID\":501,\"Name\":\"Chess club\",\"IsSave\":true}}]")
                : null);

        ConversationGroupListActivity screen = Robolectric.buildActivity(ConversationGroupListActivity.class).setup().get();
        // onCreate and onResume each fetch the list; wait until both answers are in.
        assertTrue(AppServer.waitFor(() -> AppServer.count("GetGrpPMSList") == 2
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)));

        // getRefreshableView gives the inner ListView, whose adapter holds the group rows.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pv_listView)).getRefreshableView();
        assertEquals(1, list.getAdapter().getCount());
    }
}
