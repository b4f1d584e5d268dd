/*
 * Checks the join presenter that RoomJoinPresenterFactory.create picks from a room's privacy and
 * follow policy. Each case builds a room and joins through execJoin. It then checks either the
 * alert text in its RoomJoinViewImpl once ApplyFollow answers, or the latest toast when no request
 * should be made. The server echoes the roomID query parameter back as a followed room, so each
 * reply matches the room that asked. A final handler refuses every request, to show the server's
 * reason reaching the view.
 */
package ucux.app.sns.fblog.room.join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ucux.entity.session.blog.Room;
import ucux.testsupport.AppServer;

/** Joining a circle follows its policy: public joins at once, admin-approved sends a request, closed ones refuse. */
@RunWith(RobolectricTestRunner.class)
public class RoomJoinPresenterFactoryTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    /**
     * Sets only the id, privacy and follow policy, the fields the factory chooses by.
     */
    private static Room room(long id, int privacy, int followPolicy) {
        Room room = new Room();
        room.setRoomID(id);
        room.setPrivacy(privacy);
        room.setFollowPolicy(followPolicy);
        return room;
    }

    /**
     * Builds a new presenter for every join, bound to the view passed in, so each case reads its
     * own alert.
     */
    private static void join(Activity ctx, Room room, RoomJoinViewImpl view) throws Exception {
        RoomJoinPresenterFactory.create(room, view).execJoin(ctx, room);
    }

    @Test
    public void eachFollowPolicyJoinsOrRefuses() throws Exception {
        AppServer.loginAgainstServer(1101);
        AppServer.reply(r -> r.getPath().startsWith("/fblog/v3/FBlog/ApplyFollow")
                ? AppServer.okBody("{\"RoomID\":" + r.getRequestUrl().queryParameter("roomID") + ",\"IsFollowed\":true}")
                : null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Public (privacy 2): joined directly, whatever the policy.
        RoomJoinViewImpl publicView = new RoomJoinViewImpl(activity);
        join(activity, room(31, 2, 1), publicView);
        // Waiting for the request that names roomID=31 ties the request to this join rather than a
        // later one.
        RecordedRequest apply = AppServer.awaitRequest("roomID=31");
        assertEquals("POST", apply.getMethod());
        assertTrue(AppServer.waitFor(() -> "关注成功，您可以在该圈子发言了。".equals(publicView.getAlert().getContentText())));

        // Admin approval: a request is sent and the user told to wait.
        RoomJoinViewImpl permitView = new RoomJoinViewImpl(activity);
        join(activity, room(32, 0, 0), permitView);
        AppServer.awaitRequest("roomID=32");
        assertTrue(AppServer.waitFor(() -> "成功发送请求，等待管理员审核。".equals(permitView.getAlert().getContentText())));

        // Never allowed, or a policy the app does not know: a message, and nothing is sent.
        join(activity, room(33, 0, 1), new RoomJoinViewImpl(activity));
        // Read right after join returns, so this message is shown without waiting on any reply.
        assertEquals("该圈子不允许申请加入,只能管理员手动添加。", ShadowToast.getTextOfLatestToast());
        join(activity, room(34, 0, -1), new RoomJoinViewImpl(activity));
        assertEquals("无法识别的加入行为", ShadowToast.getTextOfLatestToast());
        // No request names room 33 or 34, so neither refused case contacted the server.
        assertEquals(0, AppServer.count("roomID=33") + AppServer.count("roomID=34"));

        // A refusal from the server is shown with its reason.
        AppServer.reply(r -> "{\"Ret\":1,\"Msg\":\"circle is full\"}");
        RoomJoinViewImpl refusedView = new RoomJoinViewImpl(activity);
        join(activity, room(35, 2, 3), refusedView);
        // The alert text is null until the reply arrives, so it is checked before contains is
        // called.
        assertTrue(AppServer.waitFor(() -> refusedView.getAlert().getContentText() != null
                && refusedView.getAlert().getContentText().contains("circle is full")));
    }
}
