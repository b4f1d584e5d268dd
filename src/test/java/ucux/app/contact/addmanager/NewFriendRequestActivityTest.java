/*
 * Starts a MockWebServer whose dispatcher answers the friend-request fetch, confirm and reject
 * calls. Volatile flags and latches let a test make the confirm fail or hold the fetch and the
 * confirm to force an order of replies. Each test opens the new-friend screen and drives its rows
 * and dialogs. It then checks the requests sent, the friends stored through ContactsBiz, and the
 * request statuses kept by UserBiz.
 */
package ucux.app.contact.addmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ucux.app.R;
import ucux.app.biz.ContactsBiz;
import ucux.entity.relation.UserFriendReqeust;
import ucux.enums.UserRequestStatus;
import ucux.frame.biz.UserBiz;
import ucux.testsupport.AppServer;

/** Add friends: the new-friend screen fetches the requests, keeps them, and agreeing adds the friend. */
@RunWith(RobolectricTestRunner.class)
public class NewFriendRequestActivityTest {

    private MockWebServer server;
    /**
     * Volatile because the dispatcher reads these on the server's thread while the test thread
     * sets them; a null latch means no hold.
     */
    private volatile boolean refuseConfirm;
    private volatile CountDownLatch holdList, holdConfirm;

    @Before
    public void setUp() throws Exception {
        AppServer.logIn(45);
        // The order of the checks matters: the fetch comes first, then the refused confirm, then
        // the held confirm, then a plain confirm. Any other path gets an ok reply with a null
        // body.
        server = AppServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.contains("/User/GetUserFriendRequest")) {
                    // Blocks the server thread until the test counts the latch down, or for up to
                    // 10 seconds.
                    await(holdList);
                    return AppServer.ok("[{\"ReqID\":11,\"Title\":\"Li Lei\",\"Msg\":\"I am Li Lei\",\"Scene\":1,\"FUID\":77,\"Status\":0},"
                            + "{\"ReqID\":12,\"Title\":\"Han Meimei\",\"Msg\":\"hi\",\"Scene\":1,\"FUID\":78,\"Status\":0}]");
                }
                // Checked before the held confirm, so a refusal wins when both are set.
                if (path.contains("/User/confirmUserFriend") && refuseConfirm) {
                    return AppServer.fail(1, "请求已过期");
                }
                if (path.contains("/User/confirmUserFriend") && holdConfirm != null) {
                    await(holdConfirm);
                    return AppServer.ok("{\"FID\":901,\"FUID\":77,\"FName\":\"Lei\"}");
                }
                if (path.contains("/User/confirmUserFriend")) {
                    return AppServer.ok("{\"FID\":900,\"FUID\":78,\"FName\":\"Meimei\"}");
                }
                return AppServer.ok("null");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        AppServer.stop(server);
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void requestsAreFetchedKeptAndAgreeingAddsTheFriend() throws Exception {
        NewFriendRequestActivity activity = Robolectric.buildActivity(NewFriendRequestActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        assertTrue(AppServer.waitFor(() -> list.getAdapter().getCount() == 2));
        // The fetch is the first request the server records, and it carries no query.
        assertEquals("/base/v3/User/GetUserFriendRequest", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        List<UserFriendReqeust> stored = UserBiz.INSTANCE.queryUserFriendRequestsDB();
        assertEquals(2, stored.size());
        // Newest request first.
        assertEquals(12, stored.get(0).getReqID());

        // The laid-out row shows both buttons with their words, beside the name.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        assertEquals("Han Meimei", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        TextView agree = row.findViewById(R.id.btn_left), reject = row.findViewById(R.id.btn_right);
        // Agree is btn_left and reject is btn_right; agree must end before reject starts, and
        // reject must fit within the row.
        assertTrue(agree.isShown() && agree.getWidth() > 0 && reject.isShown() && reject.getWidth() > 0
                && agree.getRight() <= reject.getLeft() && reject.getRight() <= row.getWidth());
        assertEquals("Agree", agree.getText().toString());
        assertEquals("Reject", reject.getText().toString());
        agree.performClick();
        // Agreeing first asks for a remark in a dialog from the shared lib layout.
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(ucux.lib.R.id.ce_input)).setText("Meimei");
        remark.findViewById(ucux.lib.R.id.confirm_button).performClick();

        assertTrue(AppServer.waitFor(() -> ContactsBiz.getUserFriend(78) != null));
        RecordedRequest confirm = null;
        // Takes up to three recorded requests until the confirm appears, since other calls may be
        // recorded before it.
        for (int i = 0; i < 3 && (confirm == null || !confirm.getPath().contains("confirmUserFriend")); i++) {
            confirm = server.takeRequest(5, TimeUnit.SECONDS);
        }
        assertNotNull(confirm);
        Uri sent = Uri.parse(confirm.getPath());
        assertEquals("/base/v3/User/confirmUserFriend", sent.getPath());
        // The confirm names request 12, the one behind the newest row.
        assertEquals("12", sent.getQueryParameter("requestid"));
        assertEquals("Meimei", sent.getQueryParameter("remark"));
        assertEquals("Meimei", ContactsBiz.getUserFriend(78).getFName());
        // Only the agreed request, at index 0, changes to Agree; the other stays Normal.
        assertTrue(AppServer.waitFor(() -> UserBiz.INSTANCE.queryUserFriendRequestsDB().get(0).getStatus()
                == UserRequestStatus.Agree.getValue()));
        assertEquals(UserRequestStatus.Normal.getValue(), UserBiz.INSTANCE.queryUserFriendRequestsDB().get(1).getStatus());
    }

    @Test
    public void rejectingIsKeptAndARefusedAgreeAddsNoFriend() throws Exception {
        AppServer.logIn(50);
        refuseConfirm = true;
        NewFriendRequestActivity activity = Robolectric.buildActivity(NewFriendRequestActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        assertTrue(AppServer.waitFor(() -> list.getAdapter().getCount() == 2));

        // Agree on the newest: the server refuses, the reason is shown, nothing changes.
        View first = list.getAdapter().getView(0, null, list);
        first.findViewById(R.id.btn_left).performClick();
        ShadowDialog.getLatestDialog().findViewById(ucux.lib.R.id.confirm_button).performClick();
        // The server's refusal message is shown in a dialog, and polling waits for it.
        assertTrue(AppServer.waitFor(() -> String.valueOf(AppServer.latestDialogText()).contains("请求已过期")));
        assertEquals(null, ContactsBiz.getUserFriend(78));
        assertEquals(UserRequestStatus.Normal.getValue(), UserBiz.INSTANCE.queryUserFriendRequestsDB().get(0).getStatus());

        // Reject the older one with a reason: sent, stored as rejected, and its row says so.
        View second = list.getAdapter().getView(1, null, list);
        // Rejecting asks for a reason, which is sent as desc.
        second.findViewById(R.id.btn_right).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(ucux.lib.R.id.ce_input)).setText("不认识");
        reason.findViewById(ucux.lib.R.id.confirm_button).performClick();
        assertTrue(AppServer.waitFor(() -> "已拒绝该请求。".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals(UserRequestStatus.Reject.getValue(), UserBiz.INSTANCE.queryUserFriendRequestsDB().get(1).getStatus());
        // A fresh view of the row reflects the stored Reject status and hides the agree button.
        View rejected = list.getAdapter().getView(1, null, list);
        assertEquals("已拒绝", ((TextView) rejected.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.GONE, rejected.findViewById(R.id.btn_left).getVisibility());
        RecordedRequest reject = null;
        // Scans up to five recorded requests for the reject call.
        for (int i = 0; i < 5 && (reject == null || !reject.getPath().contains("RejectUserFriend")); i++) {
            reject = server.takeRequest(5, TimeUnit.SECONDS);
        }
        Uri sent = Uri.parse(reject.getPath());
        assertEquals("11", sent.getQueryParameter("requestid"));
        assertEquals("不认识", sent.getQueryParameter("desc"));
    }

    /** Agreeing on a kept request while the fetch is still on its way marks that request, even after the fetch put a newer one above it. */
    @Test
    public void agreeingOnAKeptRequestWhileTheFetchIsPendingMarksThatRequest() throws Exception {
        AppServer.logIn(51);
        UserFriendReqeust kept = new UserFriendReqeust();
        kept.setReqID(11);
        kept.setTitle("Li Lei");
        kept.setFUID(77);
        // Kept locally before the screen opens. With the fetch held, the list shows only this one
        // request at first.
        UserBiz.INSTANCE.saveUserFriendRequestDB(Collections.singletonList(kept));
        holdList = new CountDownLatch(1);
        holdConfirm = new CountDownLatch(1);
        NewFriendRequestActivity activity = Robolectric.buildActivity(NewFriendRequestActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());

        // Agreed while both the fetch and the confirm are held on the server thread.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_left).performClick();
        ShadowDialog.getLatestDialog().findViewById(ucux.lib.R.id.confirm_button).performClick();
        // The fetch comes back first and puts Han Meimei's newer request on top; then the server agrees.
        holdList.countDown();
        assertTrue(AppServer.waitFor(() -> list.getAdapter().getCount() == 2));
        holdConfirm.countDown();

        assertTrue(AppServer.waitFor(() -> ContactsBiz.getUserFriend(77) != null));
        // After the fetch, request 11 has moved to index 1 below request 12. The Agree status must
        // land on 11 and leave 12 at Normal.
        assertTrue(AppServer.waitFor(() -> UserBiz.INSTANCE.queryUserFriendRequestsDB().get(1).getStatus()
                == UserRequestStatus.Agree.getValue()));
        assertEquals(12, UserBiz.INSTANCE.queryUserFriendRequestsDB().get(0).getReqID());
        assertEquals(UserRequestStatus.Normal.getValue(), UserBiz.INSTANCE.queryUserFriendRequestsDB().get(0).getStatus());
    }

    /**
     * Waits at most 10 seconds so a latch that is never counted down cannot hang the server
     * thread. An interrupt is put back on the thread rather than lost.
     */
    private static void await(CountDownLatch latch) {
        try {
            if (latch != null) latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
