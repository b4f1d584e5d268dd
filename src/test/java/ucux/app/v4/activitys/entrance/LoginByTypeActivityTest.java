/*
 * Drives the account-and-password login screen against a MockWebServer started by AppServer. The
 * server's dispatcher answers the token call from the tokenReply field and every later login step
 * from LoginSteps. Each test builds the screen, fills the inputs and taps login through enter,
 * then reads the recorded requests, the started intents, the latest dialog and the caches.
 * tokenReply is volatile because tests change it on the test thread while the dispatcher reads it
 * on the server's thread; null turns the token call into a refusal. setUp logs out first, so every
 * test starts with no user.
 */
package ucux.app.v4.activitys.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;

import halo.common.android.util.Util_encoderKt;
import ucux.app.R;
import ucux.app.managers.InputChecker;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.PBCache;
import ucux.testsupport.AppServer;

/** Log in with account and password on the login screen against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class LoginByTypeActivityTest {

    /**
     * An account and password that the tests expect to pass the screen's input checks and reach
     * the server.
     */
    private static final String ACCOUNT = "13800000001";
    private static final String PASSWORD = "secret123";

    private MockWebServer server;
    private volatile String tokenReply;

    @Before
    public void setUp() throws Exception {
        AppDataCache.instance().logout(); // no user logged in
        // The default reply gives UID 4201 and a version block whose current and minimum versions
        // are equal and low, so no update prompt appears and login goes on to home.
        tokenReply = "{\"UID\":4201,\"Token\":\"tok-4201\",\"IsFirstDev\":false,"
                + "\"Ver\":{\"CurAppVer\":\"0.0.1\",\"MinAppVer\":\"0.0.1\"}}";
        server = AppServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.contains("/Auth/GetAppToken")) {
                    // A null tokenReply makes the token call fail with code 1 and the refusal text
                    // that the refusal test waits for.
                    return tokenReply == null ? AppServer.fail(1, "帐号或密码错误") : AppServer.ok(tokenReply);
                }
                // Every other path, such as user info and tabs, gets the plain replies for a user
                // with nothing yet.
                return LoginSteps.reply(path, 4201, ACCOUNT);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        AppServer.stop(server);
    }

    /**
     * Builds a fresh screen on each call, so values typed here never mix with an earlier instance.
     * The click starts the input check and, when the inputs pass, the token request.
     */
    private LoginByTypeActivity enter(String account, String pwd) {
        LoginByTypeActivity activity = Robolectric.buildActivity(LoginByTypeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.accTypeAccInput)).setText(account);
        ((EditText) activity.findViewById(R.id.accTypePwdInput)).setText(pwd);
        activity.findViewById(R.id.loginTxtV).performClick();
        return activity;
    }

    @Test
    public void passwordLoginStoresTheTokenAndOpensHome() throws Exception {
        enter(ACCOUNT, PASSWORD);

        // Returns the recorded token request, or null when none is found, as the later assertNull
        // in another test relies on.
        RecordedRequest tokenRequest = AppServer.take(server, "/Auth/GetAppToken");
        assertNotNull(tokenRequest);
        Uri sent = Uri.parse(tokenRequest.getPath());
        // The path is parsed as a Uri so the query parameters can be read. The path shows the base
        // v3 prefix that the app puts before the Auth call.
        assertEquals("/base/v3/Auth/GetAppToken", sent.getPath());
        assertEquals(ACCOUNT, sent.getQueryParameter("uxcode"));
        // The password goes out only as its MD5 digest, and the same digest is what the cache
        // keeps as the last password.
        String md5 = Util_encoderKt.toMd5(PASSWORD);
        assertEquals(md5, sent.getQueryParameter("md5pwd"));

        android.content.Intent next = AppServer.nextStarted();
        assertNotNull("login did not finish: " + AppServer.latestDialogText(), next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Login stored the token and UID from the reply and remembered the account and digest for
        // the next visit.
        assertEquals("tok-4201", AppDataCache.instance().getAccessToken().Token);
        assertEquals(4201, AppDataCache.instance().getUID());
        assertEquals(ACCOUNT, PBCache.getLastLoginUserCode());
        assertEquals(md5, PBCache.getLastLoginPsd());
    }

    @Test
    public void wrongInputOrRefusedLoginShowsTheReasonAndStaysOnLogin() throws Exception {
        enter("", PASSWORD);
        // Input checks run before any request: an empty account and a 3-character password each
        // show the checker's tip, and the request count stays 0.
        assertEquals(InputChecker.getInValidAccountTipStr(), AppServer.latestDialogText());
        enter(ACCOUNT, "123");
        assertEquals(InputChecker.getInvalidPsdTipStr(), AppServer.latestDialogText());
        assertEquals(0, server.getRequestCount());

        // From here the server refuses the token call. ShadowDialog.reset clears the record of
        // earlier tip dialogs, so they are not mistaken for the refusal.
        tokenReply = null;
        ShadowDialog.reset();
        enter(ACCOUNT, PASSWORD);
        assertTrue(AppServer.waitFor(() -> {
            String t = AppServer.latestDialogText();
            return t != null && t.contains("帐号或密码错误");
        }));
        // Exactly one request: the refused login does not go on to the other login steps, and no
        // screen was started.
        assertEquals(1, server.getRequestCount());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theLoginScreenOpenedAgainLogsInWithThePasswordItFillsIn() throws Exception {
        enter(ACCOUNT, PASSWORD);
        assertNotNull(AppServer.take(server, "/Auth/GetAppToken"));
        assertNotNull(AppServer.nextStarted());
        String md5 = Util_encoderKt.toMd5(PASSWORD);

        // A second screen fills its password field with the stored MD5 digest, not the plain text.
        // Tapping login sends that digest unchanged, so it is not hashed twice.
        LoginByTypeActivity again = Robolectric.buildActivity(LoginByTypeActivity.class).setup().get();
        assertEquals(md5, ((EditText) again.findViewById(R.id.accTypePwdInput)).getText().toString());
        again.findViewById(R.id.loginTxtV).performClick();
        RecordedRequest tokenRequest = AppServer.take(server, "/Auth/GetAppToken");
        assertNotNull("no GetAppToken: " + AppServer.latestDialogText(), tokenRequest);
        assertEquals(md5, Uri.parse(tokenRequest.getPath()).getQueryParameter("md5pwd"));

        // A 5-character password is still refused by the checker, and no token request follows.
        enter(ACCOUNT, "12345");
        assertEquals(InputChecker.getInvalidPsdTipStr(), AppServer.latestDialogText());
        assertNull(AppServer.take(server, "/Auth/GetAppToken"));
    }

    /**
     * Waits for the dialog fragment tagged "update" that the screen adds when the token reply asks
     * for a newer app, then returns its AlertDialog so the buttons can be clicked. The one-element
     * array lets the lambda hand the fragment out.
     */
    private static android.support.v7.app.AlertDialog updatePrompt(LoginByTypeActivity activity) {
        android.support.v4.app.DialogFragment[] found = new android.support.v4.app.DialogFragment[1];
        AppServer.waitFor(() -> (found[0] = (android.support.v4.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("update")) != null);
        assertNotNull("no update prompt", found[0]);
        return (android.support.v7.app.AlertDialog) found[0].getDialog();
    }

    @Test
    public void anOlderAppIsStoppedByAForcedUpdateAndMayPostponeASuggestedOne() throws Exception {
        // The server's minimum is above this app: only "update now", which opens the download, no login.
        tokenReply = "{\"UID\":4201,\"Token\":\"tok-4201\",\"IsFirstDev\":false,"
                + "\"Ver\":{\"CurAppVer\":\"99.0\",\"MinAppVer\":\"99.0\",\"MinVerWords\":\"请更新\",\"CurVerWords\":\"新版\"}}";
        LoginByTypeActivity forced = enter(ACCOUNT, PASSWORD);
        android.support.v7.app.AlertDialog prompt = updatePrompt(forced);
        android.widget.Button later = prompt.getButton(android.content.DialogInterface.BUTTON_NEGATIVE);
        // The forced prompt offers no usable later button: it is either absent or hidden.
        assertTrue(later == null || later.getVisibility() != android.view.View.VISIBLE);
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        android.content.Intent download = AppServer.nextStarted();
        assertEquals(ucux.app.v4.activitys.sys.DownloadUXActivity.class.getName(), download.getComponent().getClassName());
        // The download screen starts with its boolean extra set. The prompt is still showing after
        // the looper drains, and the single request shows that no login step ran.
        assertTrue(download.getBooleanExtra("extra_boolean", false));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("the forced prompt closed", prompt.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, server.getRequestCount());

        // Only the current version is newer: "later" goes on with the same login and opens home.
        tokenReply = "{\"UID\":4201,\"Token\":\"tok-4201\",\"IsFirstDev\":false,"
                + "\"Ver\":{\"CurAppVer\":\"99.0\",\"MinAppVer\":\"0.0.1\",\"MinVerWords\":\"请更新\",\"CurVerWords\":\"新版\"}}";
        LoginByTypeActivity suggested = enter(ACCOUNT, PASSWORD);
        prompt = updatePrompt(suggested);
        assertEquals(android.view.View.VISIBLE, prompt.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).getVisibility());
        prompt.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        android.content.Intent home = AppServer.nextStarted();
        assertNotNull("login did not go on: " + AppServer.latestDialogText(), home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The token from this second reply is now in the cache, so choosing later kept the login
        // result.
        assertEquals("tok-4201", AppDataCache.instance().getAccessToken().Token);
    }

    /**
     * Reads the seconds from the counting text on the code button; for example, 重新获取(58s) gives
     * 58. Any other text, such as the text before counting starts, gives -1.
     */
    private static int secondsLeft(android.widget.TextView button) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("重新获取\\((\\d+)s\\)").matcher(button.getText());
        return m.matches() ? Integer.parseInt(m.group(1)) : -1;
    }

    @Test
    public void theCodeButtonCountsTheSecondsLeft() throws Exception {
        // Selects the second tab, the code login, and enters an account different from the one
        // used in the password tests.
        LoginByTypeActivity activity = Robolectric.buildActivity(LoginByTypeActivity.class).setup().get();
        ((android.support.design.widget.TabLayout) activity.findViewById(R.id.loginTab)).getTabAt(1).select();
        ((EditText) activity.findViewById(R.id.codeTypeAccInput)).setText("13800000002");
        android.widget.TextView button = activity.findViewById(R.id.codeTypeCodeBtn);
        button.performClick();
        // The request goes out 100 ms after the tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));

        // Waits until the button shows a count. The first count must then be at least 59, and the
        // button is disabled while it counts.
        assertTrue(button.getText().toString(), AppServer.waitFor(() -> secondsLeft(button) >= 0));
        int first = secondsLeft(button);
        assertTrue(button.getText().toString(), first >= 59);
        assertTrue(!button.isEnabled());
        // Advancing the main looper's clock by 5 s lowers the count by exactly 5, for example from
        // 59 to 54, so the countdown follows main-looper time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(first - 5, secondsLeft(button));
    }
}
