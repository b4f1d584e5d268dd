/*
 * Checks the new-device path. A token reply marked IsFirstDev sends the password screen on to the
 * code screen, which asks the server to send a code when it starts and then logs in with the typed
 * code. The dispatcher records every path in a shared list. The list is guarded because the server
 * thread adds to it while the test thread reads it through request. The dispatcher answers the
 * token, code and first-device token calls itself and leaves the later steps to LoginSteps. 654321
 * is the only code the server accepts.
 */
package ucux.app.v4.activitys.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowToast;

import halo.common.android.util.Util_encoderKt;
import ucux.app.R;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.PBCache;
import ucux.testsupport.AppServer;

/**
 * Log in by SMS code: on a device the account never used, the password login hands over to
 * the new-device screen, which has a code sent and logs in with the code.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginByVerifyCodeActivityTest {

    private static final String ACCOUNT = "13800000009";
    private static final String PASSWORD = "secret456";

    private MockWebServer server;
    /**
     * Paths are kept in arrival order. request returns the first one that contains the given part,
     * or null when none has matched yet.
     */
    private final List<String> paths = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppDataCache.instance().logout(); // no user logged in
        server = AppServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                synchronized (paths) {
                    paths.add(path);
                }
                if (path.contains("/Auth/GetAppToken")) {
                    // UID 0 and a temporary token with IsFirstDev true, plus the message that the
                    // code screen must show.
                    return AppServer.ok("{\"UID\":0,\"Token\":\"tmp-token\",\"IsFirstDev\":true,\"VerifyMsg\":\"首次在此设备登录，请验证\","
                            + "\"Ver\":{\"CurAppVer\":\"0.0.1\",\"MinAppVer\":\"0.0.1\"}}");
                }
                if (path.contains("/Auth/GetFirstDevVerfiyCode")) {
                    return AppServer.ok("null");
                }
                if (path.contains("/Auth/GetFirstDevAppToken")) {
                    // Any other code gets a refusal with code 1, so only the exact code 654321
                    // completes the login.
                    return Uri.parse(path).getQueryParameter("verifyCode").equals("654321")
                            ? AppServer.ok("{\"UID\":4209,\"Token\":\"tok-4209\",\"IsFirstDev\":false}")
                            : AppServer.fail(1, "验证码错误");
                }
                return LoginSteps.reply(path, 4209, ACCOUNT);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        AppServer.stop(server);
    }

    private Uri request(String part) {
        synchronized (paths) {
            for (String p : paths) if (p.contains(part)) return Uri.parse(p);
        }
        return null;
    }

    @Test
    public void newDeviceGetsACodeAndLogsInWithIt() {
        LoginByTypeActivity login = Robolectric.buildActivity(LoginByTypeActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.accTypeAccInput)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.accTypePwdInput)).setText(PASSWORD);
        login.findViewById(R.id.loginTxtV).performClick();

        Intent verify = AppServer.nextStarted();
        assertNotNull(verify);
        assertEquals(LoginByVerifyCodeActivity.class.getName(), verify.getComponent().getClassName());
        // The code screen receives the account, the MD5 of the password and the temporary token in
        // three extras, which is what it later sends.
        assertEquals(ACCOUNT, verify.getStringExtra("extra_data"));
        assertEquals(Util_encoderKt.toMd5(PASSWORD), verify.getStringExtra("extra_data1"));
        assertEquals("tmp-token", verify.getStringExtra("extra_data2"));

        // The started intent is built into the screen here, because Robolectric records
        // startActivity calls but does not launch the screens.
        LoginByVerifyCodeActivity screen = Robolectric.buildActivity(LoginByVerifyCodeActivity.class, verify).setup().get();
        assertEquals("首次在此设备登录，请验证", ((TextView) screen.findViewById(R.id.tipTV)).getText().toString());
        // On start the screen requests a code with no tap and shows a toast once the request is
        // sent. The resend button stays disabled meanwhile.
        assertTrue(AppServer.waitFor(() -> "已发送请求".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(ACCOUNT, request("/Auth/GetFirstDevVerfiyCode").getQueryParameter("uxcode"));
        assertTrue(!screen.findViewById(R.id.regetBtn).isEnabled());

        // No code typed: nothing is sent.
        screen.findViewById(R.id.okBtn).performClick();
        // The empty-code check runs before any request, so no first-device token call is recorded.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(null, request("/Auth/GetFirstDevAppToken"));

        ((EditText) screen.findViewById(R.id.codeEt)).setText("654321");
        screen.findViewById(R.id.okBtn).performClick();
        Intent home = AppServer.nextStarted();
        assertNotNull("login did not finish: " + AppServer.latestDialogText(), home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The final call carries the account, the temporary token as tmpToken and the typed code.
        // Its reply's token is what the cache now holds.
        Uri sent = request("/Auth/GetFirstDevAppToken");
        assertEquals(ACCOUNT, sent.getQueryParameter("uxcode"));
        assertEquals("tmp-token", sent.getQueryParameter("tmpToken"));
        assertEquals("654321", sent.getQueryParameter("verifyCode"));
        assertEquals("tok-4209", AppDataCache.instance().getAccessToken().Token);
        assertEquals(ACCOUNT, PBCache.getLastLoginUserCode());
    }

    @Test
    public void screenOpenedBeforeAnyOtherCallStillAsksForTheCode() {
        // As when the app is started again on this screen: no other base API call came first.
        String account = "13800000019";
        // newIntent builds the same extras as the password screen, here with a different account.
        // The recorded code request can therefore only have come from this screen.
        Intent verify = LoginByVerifyCodeActivity.Companion.newIntent(
                RuntimeEnvironment.getApplication(), account, Util_encoderKt.toMd5(PASSWORD), "tmp-token", "首次在此设备登录，请验证");

        Robolectric.buildActivity(LoginByVerifyCodeActivity.class, verify).setup();

        assertTrue(AppServer.waitFor(() -> "已发送请求".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(account, request("/Auth/GetFirstDevVerfiyCode").getQueryParameter("uxcode"));
    }
}
