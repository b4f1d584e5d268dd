package ucux.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

import ucux.entity.base.AccessToken;
import ucux.entity.relation.user.User;
import ucux.lib.envir.AppEnv;
import ucux.lib.envir.AppEnvDef;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

/**
 * One MockWebServer on this machine for the tests of a sandbox; the app's custom environment
 * (type 3, AppEnvDef) is pointed at it, and a user is logged in.
 */
public final class TestServer {
    private static MockWebServer server;
    private static final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private static volatile Function<RecordedRequest, String> replies = r -> null;

    private static final String[] APIS = {"ucux.frame.api.BaseApi", "ucux.frame.api.PublicApi",
            "ucux.frame.api.InfoApi", "ucux.frame.api.OtherApi", "ucux.frame.api.FBlogApi",
            "ucux.frame.api.SnsApi", "ucux.frame.api.CommentApi", "ucux.frame.api.UserApi",
            "ucux.frame.api.SubAppApi", "ucux.frame.api.ZXApi"};

    private TestServer() {
    }

    /** Starts the server (once), points the app at it, logs user uid in and opens his database. */
    public static synchronized void loginAgainstServer(long uid) throws IOException {
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    requests.add(request);
                    String body = replies.apply(request);
                    if (body == null) body = "{\"Ret\":1,\"Msg\":\"not served\"}";
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
                }
            });
            server.start();
        }
        requests.clear();
        replies = r -> null;
        String url = server.url("/").toString();
        System.setProperty(AppEnv.KEY_ENV_TYPE, "3");
        System.setProperty(AppEnvDef.KEY_BASE_URL, url);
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
        for (String api : APIS) resetService(api);
    }

    /**
     * Undoes loginAgainstServer, so later tests of the sandbox meet the app as it starts: no
     * custom environment, nobody logged in, no database open, Api services made anew.
     */
    public static synchronized void logout() {
        System.clearProperty(AppEnv.KEY_ENV_TYPE);
        System.clearProperty(AppEnvDef.KEY_BASE_URL);
        replies = r -> null;
        AppDataCache.instance().logout();
        try {
            DBManager manager = DBManager.instance();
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
        for (String api : APIS) resetService(api);
    }

    /** Resets the cached Retrofit service of another Api class (same static field "service"). */
    public static void resetService(String className) {
        try {
            Class<?> c = Class.forName(className);
            for (Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers())
                        && !java.lang.reflect.Modifier.isFinal(f.getModifiers())
                        && f.getType().getName().endsWith("Service")) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        } catch (ClassNotFoundException e) {
            // not in the build
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The body returned for a request (the app's envelope {"Ret":..,"Data":..}); null = failure. */
    public static void reply(Function<RecordedRequest, String> fn) {
        replies = fn;
    }

    public static String ok(String dataJson) {
        return "{\"Ret\":0,\"Msg\":\"\",\"Data\":" + dataJson + "}";
    }

    /** Waits (running the main looper) for the first request whose path contains part. */
    public static RecordedRequest awaitRequest(String part) {
        RecordedRequest[] found = new RecordedRequest[1];
        waitFor(() -> {
            for (RecordedRequest r : requests) {
                if (r.getPath().contains(part)) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        });
        if (found[0] == null) throw new AssertionError("no request for " + part + " in " + paths());
        return found[0];
    }

    public static int count(String part) {
        int n = 0;
        for (RecordedRequest r : requests) if (r.getPath().contains(part)) n++;
        return n;
    }

    public static String paths() {
        StringBuilder b = new StringBuilder();
        for (RecordedRequest r : requests) b.append(r.getMethod()).append(' ').append(r.getPath()).append('\n');
        return b.toString();
    }

    /** Runs the main looper until cond holds or 10 s pass; returns cond's last value. */
    public static boolean waitFor(BooleanSupplier cond) {
        long until = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return true;
            if (System.currentTimeMillis() > until) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
