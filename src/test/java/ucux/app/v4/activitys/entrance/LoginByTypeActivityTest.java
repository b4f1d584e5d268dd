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

/** Job 02, log in with account and password on the login screen against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class LoginByTypeActivityTest {

    private static final String ACCOUNT = "13800000001";
    private static final String PASSWORD = "secret123";

    private MockWebServer server;
    private volatile String tokenReply;

    @Before
    public void setUp() throws Exception {
        AppDataCache.instance().logout(); // no user logged in
        tokenReply = "{\"UID\":4201,\"Token\":\"tok-4201\",\"IsFirstDev\":false,"
                + "\"Ver\":{\"CurAppVer\":\"0.0.1\",\"MinAppVer\":\"0.0.1\"}}";
        server = AppServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.contains("/Auth/GetAppToken")) {
                    return tokenReply == null ? AppServer.fail(1, "帐号或密码错误") : AppServer.ok(tokenReply);
                }
                return LoginSteps.reply(path, 4201, ACCOUNT);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        AppServer.stop(server);
    }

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

        RecordedRequest tokenRequest = server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
        assertNotNull(tokenRequest);
        Uri sent = Uri.parse(tokenRequest.getPath());
        assertEquals("/base/v3/Auth/GetAppToken", sent.getPath());
        assertEquals(ACCOUNT, sent.getQueryParameter("uxcode"));
        String md5 = Util_encoderKt.toMd5(PASSWORD);
        assertEquals(md5, sent.getQueryParameter("md5pwd"));

        android.content.Intent next = AppServer.nextStarted();
        assertNotNull("login did not finish: " + AppServer.latestDialogText(), next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tok-4201", AppDataCache.instance().getAccessToken().Token);
        assertEquals(4201, AppDataCache.instance().getUID());
        assertEquals(ACCOUNT, PBCache.getLastLoginUserCode());
        assertEquals(md5, PBCache.getLastLoginPsd());
    }

    @Test
    public void wrongInputOrRefusedLoginShowsTheReasonAndStaysOnLogin() throws Exception {
        enter("", PASSWORD);
        assertEquals(InputChecker.getInValidAccountTipStr(), AppServer.latestDialogText());
        enter(ACCOUNT, "123");
        assertEquals(InputChecker.getInvalidPsdTipStr(), AppServer.latestDialogText());
        assertEquals(0, server.getRequestCount());

        tokenReply = null;
        ShadowDialog.reset();
        enter(ACCOUNT, PASSWORD);
        assertTrue(AppServer.waitFor(() -> {
            String t = AppServer.latestDialogText();
            return t != null && t.contains("帐号或密码错误");
        }));
        assertEquals(1, server.getRequestCount());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
