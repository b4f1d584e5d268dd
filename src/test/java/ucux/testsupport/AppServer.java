package ucux.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ucux.entity.base.AccessToken;
import ucux.lib.envir.AppEnv;
import ucux.lib.envir.AppEnvDef;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

/**
 * Points the app at a MockWebServer on this machine through its own settings (environment type 3,
 * AppEnvDef's base URL), and waits for what the app does off the main thread.
 */
public final class AppServer {

    /** The API classes that keep their Retrofit service in a static field, built on first use. */
    private static final String[] API_CLASSES = {
            "ucux.frame.api.BaseApi", "ucux.frame.api.SnsApi", "ucux.frame.api.PmApi",
            "ucux.frame.api.DNSApi", "ucux.frame.api.PublicApi", "ucux.frame.api.OtherApi",
            "ucux.frame.api.MpApi", "ucux.frame.api.InfoApi", "ucux.frame.api.FBlogApi",
            "ucux.frame.api.CommentApi", "ucux.frame.api.SubAppApi", "ucux.frame.api.ZXApi",
            "ucux.live.api.LiveApi"};

    private AppServer() {
    }

    /**
     * Logs user uid in as a new login does: the previous user is logged out (fresh AppData), the
     * token is stored and the user's own database is opened. Tests share one process, so each
     * test's user gets its own database.
     */
    public static void logIn(long uid) {
        AppDataCache.instance().logout();
        AccessToken token = new AccessToken();
        token.UID = uid;
        token.Token = "token-" + uid;
        AppDataCache.instance().setAccessToken(token);
        DBManager.instance().connect();
    }

    /** Starts the server and makes it the app's server, as a fresh process would see it. */
    public static MockWebServer start(okhttp3.mockwebserver.Dispatcher dispatcher) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(dispatcher);
        server.start();
        System.setProperty(AppEnv.KEY_ENV_TYPE, "3");
        System.setProperty(AppEnvDef.KEY_BASE_URL, server.url("/").toString());
        AppDataCache.instance().setAppEnv(AppEnv.newInstance(3));
        // Tests share one process: drop the services an earlier test built for another address.
        for (String name : API_CLASSES) {
            try {
                Field f = Class.forName(name).getDeclaredField("service");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException ignored) {
                // not in the build
            }
        }
        return server;
    }

    public static void stop(MockWebServer server) throws IOException {
        System.clearProperty(AppEnv.KEY_ENV_TYPE);
        System.clearProperty(AppEnvDef.KEY_BASE_URL);
        if (server != null) server.shutdown();
    }

    /** A reply in the server's envelope: Ret 0 and the given Data JSON. */
    public static MockResponse ok(String dataJson) {
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"Ret\":0,\"Msg\":\"\",\"Data\":" + dataJson + "}");
    }

    public static MockResponse fail(int ret, String msg) {
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"Ret\":" + ret + ",\"Msg\":\"" + msg + "\",\"Data\":null}");
    }

    /** Runs the main looper until the condition holds (at most 10 s); returns whether it did. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) {
        long until = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The next activity the app started, waiting for it. */
    public static Intent nextStarted() {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** The text of the latest dialog shown (the app's alerts are SweetAlertDialogs), or null. */
    public static String latestDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null) return null;
        TextView tv = d.findViewById(ucux.lib.R.id.content_text);
        return tv == null ? null : String.valueOf(tv.getText());
    }
}
