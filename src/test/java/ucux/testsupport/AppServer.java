/*
 * Keeps state that lives for the whole process across tests: the shared MockWebServer, the
 * requests it has recorded and the current reply function, plus system properties and the static
 * Retrofit services inside the app. loginAgainstServer must come before reply, because it resets
 * both the reply function and the request list. logout should follow each such test. The wait
 * helpers poll by idling Robolectric's main looper, so callbacks posted back to the main thread
 * run while the test thread waits.
 */
package ucux.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ucux.entity.base.AccessToken;
import ucux.entity.relation.user.User;
import ucux.lib.envir.AppEnv;
import ucux.lib.envir.AppEnvDef;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

/**
 * Points the app at a MockWebServer on this machine through its own settings (environment type 3,
 * AppEnvDef's base URL), and waits for what the app does off the main thread. Either a test starts
 * its own server with a Dispatcher (start/stop), or it uses the one shared server of the sandbox
 * (loginAgainstServer/reply/logout), which records the requests it gets.
 */
public final class AppServer {
    /**
     * It is created once by loginAgainstServer and never shut down here, so its address stays the
     * same across tests.
     */
    private static MockWebServer shared;
    /**
     * A copy-on-write list, because the server's dispatcher thread appends to it while the test
     * thread iterates over it in count, paths and awaitRequest.
     */
    private static final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so that a function set on the test thread is seen by the dispatcher thread. A null
     * result from the function makes the dispatcher send its not-served failure body.
     */
    private static volatile Function<RecordedRequest, String> replies = r -> null;

    /** The API classes that keep their Retrofit service in a static field, built on first use. */
    private static final String[] API_CLASSES = {
            "ucux.frame.api.BaseApi", "ucux.frame.api.SnsApi", "ucux.frame.api.PmApi",
            "ucux.frame.api.DNSApi", "ucux.frame.api.PublicApi", "ucux.frame.api.OtherApi",
            "ucux.frame.api.MpApi", "ucux.frame.api.InfoApi", "ucux.frame.api.FBlogApi",
            "ucux.frame.api.CommentApi", "ucux.frame.api.SubAppApi", "ucux.frame.api.ZXApi",
            "ucux.live.api.LiveApi", "ucux.frame.api.HomeworkApi"};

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
        // Connects only after the token is set, because the database name depends on the logged-in
        // user.
        DBManager.instance().connect();
    }

    /** Starts the server and makes it the app's server, as a fresh process would see it. */
    public static MockWebServer start(okhttp3.mockwebserver.Dispatcher dispatcher) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(dispatcher);
        server.start();
        pointAt(server);
        AppDataCache.instance().setAppEnv(AppEnv.newInstance(3));
        // Tests share one process: drop the services an earlier test built for another address.
        resetServices();
        return server;
    }

    public static void stop(MockWebServer server) throws IOException {
        // The properties are cleared first. A null server is accepted, so this can run even when
        // start threw before returning one.
        clearEnv();
        if (server != null) server.shutdown();
    }

    /**
     * Starts the shared server (once), points the app at it, logs user uid in (fresh AppData, with
     * a User) and opens his database; the server answers with what reply() gives.
     */
    public static synchronized void loginAgainstServer(long uid) throws IOException {
        // The server is started only on the first call; because the method is synchronized, two
        // callers cannot both create it.
        if (shared == null) {
            shared = new MockWebServer();
            shared.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    requests.add(request);
                    String body = replies.apply(request);
                    // An unanswered request still gets a complete envelope with a non-zero Ret,
                    // not an empty body.
                    if (body == null) body = "{\"Ret\":1,\"Msg\":\"not served\"}";
                    return json(body);
                }
            });
            shared.start();
        }
        // Requests and the reply function left by an earlier test are dropped, so count and
        // awaitRequest start from an empty list.
        requests.clear();
        replies = r -> null;
        pointAt(shared);
        // A fresh AppData, as after a new login (its database name follows the new user).
        AppDataCache.instance().loadCache();
        AppDataCache.instance().setAppEnv(AppEnv.newInstance(3));
        AccessToken token = new AccessToken();
        token.UID = uid;
        token.Token = "token-" + uid;
        AppDataCache.instance().setAccessToken(token);
        User user = new User();
        user.setUID(uid);
        user.setName("user" + uid);
        user.setRName("User " + uid);
        AppDataCache.instance().setUser(user);
        DBManager.instance().connect();
        // The Api classes keep the service they made for the first host; make them ask again.
        resetServices();
    }

    /**
     * Undoes loginAgainstServer, so later tests of the sandbox meet the app as it starts: no
     * custom environment, nobody logged in, no database open, Api services made anew.
     */
    public static synchronized void logout() {
        clearEnv();
        replies = r -> null;
        AppDataCache.instance().logout();
        try {
            DBManager manager = DBManager.instance();
            // DBManager's fields are private, so they are reset by reflection. The open database
            // is closed, the master and session are set to null and the name is emptied, so the
            // next connect opens a new file. A renamed field fails here as an AssertionError.
            Field master = DBManager.class.getDeclaredField("daoMaster");
            master.setAccessible(true);
            Object open = master.get(manager);
            if (open != null) ((ucux.entity.dao.DaoMaster) open).getDatabase().close();
            master.set(manager, null);
            Field session = DBManager.class.getDeclaredField("daoSession");
            session.setAccessible(true);
            session.set(manager, null);
            Field name = DBManager.class.getDeclaredField("DBName");
            name.setAccessible(true);
            name.set(manager, "");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        resetServices();
    }

    private static void pointAt(MockWebServer server) {
        System.setProperty(AppEnv.KEY_ENV_TYPE, "3");
        // server.url("/") ends in a slash, which Retrofit requires of a base URL.
        System.setProperty(AppEnvDef.KEY_BASE_URL, server.url("/").toString());
    }

    private static void clearEnv() {
        System.clearProperty(AppEnv.KEY_ENV_TYPE);
        System.clearProperty(AppEnvDef.KEY_BASE_URL);
    }

    /** Drops the Retrofit service each Api class keeps in its static field "service". */
    private static void resetServices() {
        for (String name : API_CLASSES) {
            try {
                // f.set(null, null) clears a static field; the object argument is ignored for
                // statics.
                Field f = Class.forName(name).getDeclaredField("service");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException ignored) {
                // not in the build
            }
        }
    }

    /** The body the shared server returns for a request (the app's envelope); null = failure. */
    public static void reply(Function<RecordedRequest, String> fn) {
        // Takes effect from the next request the dispatcher handles, because the field is read
        // once for each dispatch.
        replies = fn;
    }

    /** The server's envelope as a body: Ret 0 and the given Data JSON. */
    public static String okBody(String dataJson) {
        // dataJson is inserted as it is, so it must already be valid JSON. For example,
        // okBody("[]") gives a body whose Data is an empty array.
        return "{\"Ret\":0,\"Msg\":\"\",\"Data\":" + dataJson + "}";
    }

    /** A reply in the server's envelope: Ret 0 and the given Data JSON. */
    public static MockResponse ok(String dataJson) {
        return json(okBody(dataJson));
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    public static MockResponse fail(int ret, String msg) {
        return json("{\"Ret\":" + ret + ",\"Msg\":\"" + msg + "\",\"Data\":null}");
    }

    /** Waits (running the main looper) for the first request to the shared server whose path contains part. */
    public static RecordedRequest awaitRequest(String part) {
        RecordedRequest[] found = new RecordedRequest[1];
        // found is a one-element array because the lambda cannot assign a local variable. The
        // first matching request, in arrival order, is taken.
        waitFor(() -> {
            for (RecordedRequest r : requests) {
                if (r.getPath().contains(part)) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        });
        // On timeout the error lists every recorded method and path, so the failure shows what was
        // requested instead.
        if (found[0] == null) throw new AssertionError("no request for " + part + " in " + paths());
        return found[0];
    }

    /** The next request to this test's server whose path contains part (a late request of an earlier test's screen is passed over). */
    public static RecordedRequest take(MockWebServer server, String part) throws InterruptedException {
        RecordedRequest r;
        do {
            // takeRequest gives null after 10 seconds with no request, which ends the loop.
            // Requests that do not match are consumed and lost.
            r = server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
        } while (r != null && !r.getPath().contains(part));
        return r;
    }

    public static int count(String part) {
        int n = 0;
        // Counts requests on the shared server only, matching a substring of the path; getPath
        // includes any query string.
        for (RecordedRequest r : requests) if (r.getPath().contains(part)) n++;
        return n;
    }

    public static String paths() {
        StringBuilder b = new StringBuilder();
        for (RecordedRequest r : requests) b.append(r.getMethod()).append(' ').append(r.getPath()).append('\n');
        return b.toString();
    }

    /** Runs the main looper until the condition holds (at most 10 s); returns whether it did. */
    public static boolean waitFor(BooleanSupplier condition) {
        // Uses a wall-clock deadline. Each round idles the main looper before testing the
        // condition, then sleeps 20 ms so background threads can make progress.
        long until = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait is reported as failed.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The next activity the app started, waiting for it. */
    public static Intent nextStarted() {
        Intent[] found = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so a second call gives the next
        // start. The assignment inside the lambda keeps the result.
        waitFor(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** The text of the latest dialog shown (the app's alerts are SweetAlertDialogs), or null. */
    public static String latestDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null) return null;
        // The lookup uses the library's content_text id. A dialog without that view gives null
        // instead of throwing.
        TextView tv = d.findViewById(ucux.lib.R.id.content_text);
        return tv == null ? null : String.valueOf(tv.getText());
    }
}
