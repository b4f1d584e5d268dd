/*
 * Logs in and starts a mock server before each test. Its dispatcher returns a failure while refuse
 * is set, a 404 for any path other than the private-session lookup, and otherwise a session with
 * two members plus an AppSD. The success test calls getPrvtPMSByUser, checks the query parameters,
 * waits until the AppSD is stored, and then checks the session, members, member name and title
 * read back locally. The refusal test checks that onError gets the server's message and that no
 * session is stored.
 */
package ucux.app.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ucux.entity.session.pm.PMSMembers;
import ucux.entity.session.pm.PMSessionResult;
import ucux.entity.session.sd.AppSD;
import ucux.testsupport.AppServer;

/** Chat: opening a private chat with a user asks the server for the session and keeps it locally. */
@RunWith(RobolectricTestRunner.class)
public class PMBizTest {

    private MockWebServer server;
    /**
     * Volatile because the dispatcher reads it on the server's thread; only the refusal test sets
     * it.
     */
    private volatile boolean refuse;

    @Before
    public void setUp() throws Exception {
        AppServer.logIn(48);
        server = AppServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (refuse) return AppServer.fail(1, "对方不是你的好友");
                // Any other path gets a 404, so only the session lookup can succeed.
                if (!request.getPath().contains("/PM/GetPrvtPMSByUser")) return new MockResponse().setResponseCode(404);
                // PMSMembers is a JSON string inside the JSON, so its quotes are escaped twice;
                // the members are user 48, who is logged in, and user 77, named Li Lei.
                return AppServer.ok("{\"PMSession\":{\"PMSID\":501,\"Type\":1,\"Name\":\"Li Lei\",\"ExtTargetID\":\"em-501\","
                        + "\"PMSMembers\":\"[{\\\"PMSID\\\":501,\\\"PMSMID\\\":1,\\\"UID\\\":48,\\\"UName\\\":\\\"me\\\"},"
                        + "{\\\"PMSID\\\":501,\\\"PMSMID\\\":2,\\\"UID\\\":77,\\\"UName\\\":\\\"Li Lei\\\"}]\"},"
                        + "\"AppSD\":{\"SDID\":9001,\"SDType\":2,\"BID\":501,\"Title\":\"Li Lei\"}}");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        AppServer.stop(server);
    }

    @Test
    public void openingAPrivateChatSavesTheSessionItsMembersAndTheConversation() throws Exception {
        // The session is handed out of the anonymous callback through an AtomicReference, which
        // the test reads after waiting.
        final AtomicReference<PMSessionResult> got = new AtomicReference<>();
        PMBiz.getPrvtPMSByUser(77, "frm-sid", "to-sid", new Callback() {
            @Override
            public void onSuccess(AppSD appSd, PMSessionResult pmSession, boolean isRemote) {
                got.set(pmSession);
            }
        });

        // The query parameters targetUID, frmSID and targetSID carry the three arguments in order.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        Uri sent = Uri.parse(request.getPath());
        assertEquals("77", sent.getQueryParameter("targetUID"));
        assertEquals("frm-sid", sent.getQueryParameter("frmSID"));
        assertEquals("to-sid", sent.getQueryParameter("targetSID"));

        // The checks below assume saving is done once the AppSD for PMSID 501 can be read locally,
        // so the test polls for it first.
        assertTrue(AppServer.waitFor(() -> SessionBiz.getAppSdByPMSID(501) != null));
        assertEquals("em-501", got.get().getExtTargetID());
        PMSessionResult saved = PMBiz.getPMSessionResultByPMSID(501);
        assertEquals("Li Lei", saved.getName());
        assertEquals("em-501", saved.getExtTargetID());
        List<PMSMembers> members = PMBiz.getPMSMembersByLocal(501);
        assertEquals(2, members.size());
        // getNumberName resolves user 77 within session 501 to the name given in PMSMembers.
        assertEquals("Li Lei", PMBiz.getNumberName(501, 77));
        assertEquals("Li Lei", SessionBiz.getAppSdByPMSID(501).getTitle());
    }

    @Test
    public void aRefusedChatReportsTheServersReasonAndSavesNothing() {
        // Logs in as user 49, replacing the user 48 login from setUp.
        AppServer.logIn(49);
        refuse = true;
        final AtomicReference<Throwable> error = new AtomicReference<>();
        PMBiz.getPrvtPMSByUser(78, "frm-sid", "to-sid", new Callback() {
            @Override
            public void onError(Throwable e) {
                error.set(e);
            }
        });
        assertTrue(AppServer.waitFor(() -> error.get() != null));
        assertEquals("对方不是你的好友", error.get().getMessage());
        // No session 501 is stored after the refusal.
        assertNull(PMBiz.getPMSessionResultByPMSID(501));
    }

    /**
     * Empty bodies for all three callback methods, so each test overrides only the one it
     * observes.
     */
    private abstract static class Callback implements PMBiz.IGetAPPSDByIDApiCallBack {
        @Override
        public void onSuccess(AppSD appSd, PMSessionResult pmSession, boolean isRemote) {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onResultError(Exception e) {
        }
    }
}
