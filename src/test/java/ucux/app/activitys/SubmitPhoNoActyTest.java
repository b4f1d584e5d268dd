/*
 * Runs SubmitPhoNoActy against a mock web server whose dispatcher answers every request with
 * either success or a failure, depending on the refuse flag. Each test opens the screen with a
 * flow type, types a phone number and clicks the next button. It then inspects the verify-code
 * request and what follows. Registering opens the code screen once and reuses the sent code on a
 * second click; recovering with a refused request keeps the user on the screen and shows the
 * server's message.
 */
package ucux.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.RuntimeEnvironment;

import ucux.app.R;
import ucux.testsupport.AppServer;

/** Register / recover password: a valid phone number gets an SMS code sent and opens the code screen. */
@RunWith(RobolectricTestRunner.class)
public class SubmitPhoNoActyTest {

    private MockWebServer server;
    /**
     * Set by the test thread and read on the mock server's dispatcher thread, hence volatile;
     * while it is true, every request gets failure code 1 with the given message.
     */
    private volatile boolean refuse;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return refuse ? AppServer.fail(1, "该手机号已注册") : AppServer.ok("null");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Stops the server after each test so that the next test starts a fresh one with a request
        // count of zero.
        AppServer.stop(server);
    }

    /**
     * Builds the screen through the full Robolectric lifecycle, with the given type under
     * "extra_type" choosing between the register and recover flows.
     */
    private SubmitPhoNoActy open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitPhoNoActy.class)
                .putExtra("extra_type", type);
        return Robolectric.buildActivity(SubmitPhoNoActy.class, intent).setup().get();
    }

    @Test
    public void registerSendsTheCodeRequestAndOpensTheCodeScreen() throws Exception {
        SubmitPhoNoActy activity = open(SubmitPhoNoActy.TYPE_REGIST);
        View next = activity.findViewById(R.id.navMore);
        EditText phone = activity.findViewById(R.id.inputEdit);
        phone.setText("1380000");
        // A 7-digit number keeps the next button GONE; it turns VISIBLE only once the 11-digit
        // number is entered.
        assertEquals(View.GONE, next.getVisibility());
        phone.setText("13800000002");
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();

        // takeRequest waits up to ten seconds for the request sent after the click and returns
        // null on timeout, hence the null check.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        Uri sent = Uri.parse(request.getPath());
        assertEquals("/base/v3/Auth/GetVerifyCode", sent.getPath());
        // The register flow sends verifyCodeType 2 and the number as tel; the recover test below
        // expects verifyCodeType 3.
        assertEquals("2", sent.getQueryParameter("verifyCodeType"));
        assertEquals("13800000002", sent.getQueryParameter("tel"));

        Intent started = AppServer.nextStarted();
        assertNotNull(started);
        assertEquals(ConfirmCodeActivity.class.getName(), started.getComponent().getClassName());
        // The code screen receives the register-by-phone type under "extra_type" and the number
        // under "extra_data".
        assertEquals(ConfirmCodeActivity.TYPE_REGISTER_BY_TEL, started.getIntExtra("extra_type", -1));
        assertEquals("13800000002", started.getStringExtra("extra_data"));

        // Back on the screen with the same number: the code already sent is used, no new request.
        next.performClick();
        // The second start is read straight from Robolectric's shadow application, and the request
        // count stays at 1, so the second click reached the code screen without calling the
        // server.
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("13800000002", again.getStringExtra("extra_data"));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void recoveringAsksForTheRecoveryCodeAndARefusalKeepsTheUserHere() throws Exception {
        refuse = true;
        // refuse is set before the screen opens, so the first and only request is answered with
        // the failure.
        SubmitPhoNoActy activity = open(SubmitPhoNoActy.TYPE_RETRIEVE);
        ((EditText) activity.findViewById(R.id.inputEdit)).setText("13800000003");
        View next = activity.findViewById(R.id.navMore);
        next.performClick();

        RecordedRequest request = AppServer.take(server, "/Auth/GetVerifyCode");
        assertEquals("3", Uri.parse(request.getPath()).getQueryParameter("verifyCodeType"));
        // Polling until the button is enabled again gives the failure response time to be handled
        // before the checks below.
        assertTrue(AppServer.waitFor(() -> next.isEnabled()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // String.valueOf turns a missing dialog text into "null", so the assertion fails instead
        // of throwing.
        assertTrue(String.valueOf(AppServer.latestDialogText()).contains("该手机号已注册"));
    }
}
