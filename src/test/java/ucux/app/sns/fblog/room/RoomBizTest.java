/*
 * Checks how followed rooms move between the local Room table and GetMyFollowRooms.
 * followedRoomDiskThenNetworkTask emits twice: first the cached followed rooms, then the server
 * list, which also replaces the table's followed rooms. followedRoomNetworkAndSaveTask on its own
 * raises an error when the server refuses and leaves the cache untouched. On an empty answer it
 * clears the cache.
 */
package ucux.app.sns.fblog.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ucux.entity.session.blog.Room;
import ucux.frame.db.DaoMaster;
import ucux.testsupport.AppServer;

/** The circle tab's list of followed rooms: the cached rooms first, then the server's, which replace them. */
@RunWith(RobolectricTestRunner.class)
public class RoomBizTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void followedRoomsShowCacheThenServerListWhichReplacesTheCache() throws Exception {
        AppServer.loginAgainstServer(701);
        // A cached room 9, marked followed, that must appear in the first emission and be gone
        // afterwards.
        Room stale = new Room();
        stale.setRoomID(9);
        stale.setName("old");
        stale.setStatus(1);
        stale.setIsFollowed(true);
        DaoMaster.INSTANCE.getRoomDao().insertOrReplaceInTx(java.util.Collections.singletonList(stale));
        // Matches the full path or any path containing /FBlog/GetMyFollowRooms, so the handler
        // does not depend on the exact prefix.
        AppServer.reply(r -> r.getPath().startsWith("/fblog/v3/FBlog/GetMyFollowRooms") || r.getPath().contains("/FBlog/GetMyFollowRooms")
                ? AppServer.okBody("[{\"RoomID\":11,\"GID\":5,\"Name\":\"Class 1\",\"Status\":1,\"IsFollowed\":true},"
                + "{\"RoomID\":12,\"GID\":5,\"Name\":\"Class 2\",\"Status\":1,\"IsFollowed\":true}]")
                : null);

        // toList gathers every emission, so the cache result and the server result can be checked
        // in order.
        List<List<Room>> shown = RoomBiz.INSTANCE.followedRoomDiskThenNetworkTask().toList().toBlocking().first();

        RecordedRequest request = AppServer.awaitRequest("GetMyFollowRooms");
        // The list is requested from its start, with maxID 0.
        assertEquals("0", request.getRequestUrl().queryParameter("maxID"));
        assertEquals(2, shown.size());
        assertEquals("[9]", ids(shown.get(0)));
        assertEquals("[11, 12]", ids(shown.get(1)));
        assertEquals("Class 1", shown.get(1).get(0).getName());
        // After the server list is saved, only rooms 11 and 12 come back as followed; room 9 no
        // longer does.
        assertEquals("[11, 12]", ids(DaoMaster.INSTANCE.getRoomDao().queryFollowedRooms()));
    }

    @Test
    public void failedOrEmptyServerListsKeepOrClearTheCache() throws Exception {
        AppServer.loginAgainstServer(702);
        Room kept = new Room();
        kept.setRoomID(21);
        kept.setStatus(1);
        kept.setIsFollowed(true);
        DaoMaster.INSTANCE.getRoomDao().insertOrReplaceInTx(java.util.Collections.singletonList(kept));

        // A refusal leaves the cached rooms.
        AppServer.reply(r -> "{\"Ret\":1,\"Msg\":\"busy\"}");
        try {
            RoomBiz.INSTANCE.followedRoomNetworkAndSaveTask().toBlocking().first();
            // Reached only if the task emits. AssertionError is not a RuntimeException, so the
            // catch below does not swallow it.
            throw new AssertionError("refusal not reported");
        } catch (RuntimeException expected) {
            // reported to the caller
        }
        assertEquals("[21]", ids(DaoMaster.INSTANCE.getRoomDao().queryFollowedRooms()));

        // An empty list means the user follows nothing any more.
        AppServer.reply(r -> AppServer.okBody("[]"));
        assertTrue(RoomBiz.INSTANCE.followedRoomNetworkAndSaveTask().toBlocking().first().isEmpty());
        List<Room> left = DaoMaster.INSTANCE.getRoomDao().queryFollowedRooms();
        // Either null or an empty list passes, so the check holds whichever the DAO returns for no
        // rows.
        assertTrue(left == null || left.isEmpty());
    }

    /**
     * Sorts the ids so the comparison does not depend on query order; a null list gives "[]".
     */
    private static String ids(List<Room> rooms) {
        List<Long> ids = new ArrayList<>();
        if (rooms != null) for (Room r : rooms) ids.add(r.getRoomID());
        java.util.Collections.sort(ids);
        return ids.toString();
    }
}
