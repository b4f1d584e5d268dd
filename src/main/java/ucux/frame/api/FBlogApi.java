/*
 * Wraps the fblog endpoints (path "fblog", version "v3") for rooms, topics, comments, praises and
 * follows. Each static method ensures the shared Retrofit proxy exists, forwards its arguments and
 * passes the reply through ApiCheckResultFunc with the default handler to yield the typed result.
 * Page sizes come from three public constants, all 20, so callers and requests use the same
 * counts. One method also writes what it fetches: updateMyFollowRoomsAsync stores the followed
 * rooms through DaoMaster's room DAO before handing them on.
 */
package ucux.frame.api;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import ucux.core.content.net.client.ApiClient;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.entity.session.Comment;
import ucux.entity.session.Praise;
import ucux.entity.session.blog.Follow;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.RoomAndTopics;
import ucux.entity.session.blog.TagAndRoom;
import ucux.entity.session.blog.UserFollowRoomWithTopic;
import ucux.enums.RoomFollowPolicyType;
import ucux.frame.api.impl.FBlogService;
import ucux.frame.db.DaoMaster;
import ucux.model.sns.fblog.Topic;
import ucux.model.sns.fblog.TopicWithRoom;

import static ucux.frame.network.ApiConfig.RET_DEF_HANDLER;

public class FBlogApi {
    private static final String PATH = "fblog";
    private static final String VERSION = "v3";
    /**
     * Sent as the count for comment lists in getTopicCommentListAsync and getUserComments.
     */
    public static final int COMMENT_PAGE_SIZE = 20;
    /**
     * Count for room topic lists: the main, perfect and three sub-topic queries.
     */
    public static final int TOPIC_PAGE_SIZE = 20;
    /**
     * Public and shared; checkService only creates a proxy while this is still null, so one
     * assigned beforehand is kept.
     */
    public static FBlogService service;
    /**
     * Count used by getUserTopics only.
     */
    public static final int USER_TOPIC_WITH_ROOM_SIZE = 20;

    /**
     * Called at the start of every method that touches service; it runs when the Observable is
     * built, not when it is subscribed.
     */
    private static void checkService() {
        if (service == null) {
            service = ApiClient.getRetrofit().create(FBlogService.class);
        }
    }

    /**
     * One of two ways to load a room: by its own id here, or by group id in getRoomByGrpAsync;
     * both yield a Room.
     */
    public static Observable<Room> getRoomAsync(long roomId) {
        checkService();
        return service.getRoom(PATH, VERSION, roomId).flatMap(new ApiCheckResultFunc<Room>(RET_DEF_HANDLER));
    }

    public static Observable<Room> getRoomByGrpAsync(long grpId) {
        checkService();
        return service.getRoomByGrp(PATH, VERSION, grpId).flatMap(new ApiCheckResultFunc<Room>(RET_DEF_HANDLER));
    }
    /**
     * latestCursor marks where the page starts and COMMENT_PAGE_SIZE caps it at 20.
     */
    public static Observable<List<Comment>> getTopicCommentListAsync(long tid, long latestCursor) {
        checkService();
        return service.getTopicCommentList(PATH, VERSION, tid, latestCursor, COMMENT_PAGE_SIZE).flatMap(new ApiCheckResultFunc<List<Comment>>(RET_DEF_HANDLER));
    }

    public static Observable<Topic> getTopicAsync(long tid) {
        checkService();
        return service.getTopic(PATH, VERSION, tid).flatMap(new ApiCheckResultFunc<Topic>(RET_DEF_HANDLER));
    }
    public static Observable<Comment> addCommentAsync(Comment comment) {
        checkService();
        return service.addComment(PATH, VERSION, comment).flatMap(new ApiCheckResultFunc<Comment>(RET_DEF_HANDLER));
    }

    public static Observable<Object> delCommandAsync(long tid, long cid) {
        checkService();
        return service.delComment(PATH, VERSION, tid, cid).flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }


    /**
     * Returns a RoomAndTopics from one request, asking for TOPIC_PAGE_SIZE topics from
     * latestCursor with isSort passed through.
     */
    public static Observable<RoomAndTopics> getMainTopicsAsync(long roomId, boolean isSort, long latestCursor) {
        checkService();
        return service.getMainTopics(PATH, VERSION, roomId, isSort, latestCursor, TOPIC_PAGE_SIZE).flatMap(new ApiCheckResultFunc<RoomAndTopics>(RET_DEF_HANDLER));
    }

    public static Observable<Room> applyFollowAsync(long roomId) {
        checkService();
        return service.applyFollow(PATH, VERSION, roomId).flatMap(new ApiCheckResultFunc<Room>(RET_DEF_HANDLER));
    }

    /**
     * Overload that also sends an apply reason; the one-argument form calls a separate service
     * method without it.
     */
    public static Observable<Room> applyFollowAsync(long roomId, String applyReason) {
        checkService();
        return service.applyFollow(PATH, VERSION, roomId, applyReason).flatMap(new ApiCheckResultFunc<Room>(RET_DEF_HANDLER));
    }

    public static Observable<Follow> approveFollow(long followId,boolean approve){
        checkService();
        return service.approveFollow(PATH,VERSION,followId,approve).flatMap(new ApiCheckResultFunc<Follow>(RET_DEF_HANDLER));
    }

    /**
     * count is the caller's own limit, not one of the page-size constants.
     */
    public static Observable<List<Room>> getRecommendRoomsAsync(int count) {
        checkService();
        return service.getRecommendRooms(PATH, VERSION, count).flatMap(new ApiCheckResultFunc<List<Room>>(RET_DEF_HANDLER));

    }

    /**
     * Kept private so outside code only reaches the no-argument form that asks for the whole list.
     */
    private static Observable<List<Room>> getFollowedRoomsAsync(long latestCursor, int offset) {
        checkService();
        return service.getMyFollowRooms(PATH, VERSION, latestCursor, offset).flatMap(new ApiCheckResultFunc<List<Room>>(RET_DEF_HANDLER));
    }

    public static Observable<List<Room>> getFollowedRoomsAsync() {
        // Starts at cursor 0 and uses Integer.MAX_VALUE as offset instead of a page size, so the
        // single request is not capped on the client side.
        return getFollowedRoomsAsync(0, Integer.MAX_VALUE);
    }

    public static Observable<List<Room>> updateMyFollowRoomsAsync() {
        // No checkService call is needed here because getFollowedRoomsAsync(long, int) makes it.
        Observable<List<Room>> ob = getFollowedRoomsAsync()
                .map(new Func1<List<Room>, List<Room>>() {
                    @Override
                    public List<Room> call(List<Room> rooms) {
                        // The write runs inside map, so it happens on the thread that delivers the
                        // network result and only once someone subscribes; rooms are inserted or
                        // replaced by key in one transaction, and the same list is then emitted
                        // unchanged.
                        DaoMaster.INSTANCE.getRoomDao().insertOrReplaceInTx(rooms);
                        return rooms;
                    }
                });
        return ob;
    }

    public static Observable<List<Room>> getRoomsByKeywordAsync(String keywords, int index) {
        checkService();
        return service.getRoomsByKeyword(PATH, VERSION, keywords, index).flatMap(new ApiCheckResultFunc<List<Room>>(RET_DEF_HANDLER));
    }

    public static Observable<Topic> addTopic(Topic topic) {
        checkService();
        return service.addTopic(PATH, VERSION, topic).flatMap(new ApiCheckResultFunc<Topic>(RET_DEF_HANDLER));
    }

    /**
     * Forwards topicIndex and topicPerRoom so the reply holds the user's followed rooms together
     * with their topics.
     */
    public static Observable<UserFollowRoomWithTopic> getUserFollowRoomsAndTopics(long userId, int topicIndex, int topicPerRoom) {
        checkService();
        return service.getUserFollows(PATH, VERSION, userId, topicIndex, topicPerRoom).flatMap(new ApiCheckResultFunc<UserFollowRoomWithTopic>(RET_DEF_HANDLER));
    }

    public static Observable<Room> addRoomAdmin(long roomId, long addedId) {
        checkService();
        return service.addRoomAdmin(PATH, VERSION, roomId, addedId).flatMap(new ApiCheckResultFunc<Room>(RET_DEF_HANDLER));
    }

    public static Observable<Room> removeRoomAdmin(long roomId, long addedId) {
        checkService();
        return service.removeRoomAdmin(PATH, VERSION, roomId, addedId).flatMap(new ApiCheckResultFunc<Room>(RET_DEF_HANDLER));
    }

    public static Observable<Room> closeRoom(long roomId, boolean isClose) {
        checkService();
        return service.closeRoom(PATH, VERSION, roomId, isClose).flatMap(new ApiCheckResultFunc<Room>(RET_DEF_HANDLER));
    }

    public static Observable<Room> transferRoom(long roomId, long targetUid) {
        checkService();
        return service.transferRoom(PATH, VERSION, roomId, targetUid).flatMap(new ApiCheckResultFunc<Room>(RET_DEF_HANDLER));
    }

    public static Observable<Room> applyRoom(Room room) {
        checkService();
        return service.applyRoom(PATH, VERSION, room).flatMap(new ApiCheckResultFunc<Room>(RET_DEF_HANDLER));
    }

    public static Observable<TagAndRoom> getTagAndRooms(int countOfPerTag) {
        checkService();
        return service.getTagAndRooms(PATH, VERSION, countOfPerTag).flatMap(new ApiCheckResultFunc<TagAndRoom>(RET_DEF_HANDLER));
    }

    public static Observable<Praise> setPraise(long topicId, boolean bCancel) {
        checkService();
        return service.setPraise(PATH, VERSION, topicId, bCancel).flatMap(new ApiCheckResultFunc<Praise>(RET_DEF_HANDLER));
    }

    public static Observable<List<Comment>> getUserComments(long userId, long topicId, long latestCursor) {
        checkService();
        return service.getUserComments(PATH, VERSION, userId, topicId, latestCursor, COMMENT_PAGE_SIZE).flatMap(new ApiCheckResultFunc<List<Comment>>(RET_DEF_HANDLER));

    }


    /**
     * Returns topics paired with their rooms, USER_TOPIC_WITH_ROOM_SIZE at a time from
     * latestCursor.
     */
    public static Observable<List<TopicWithRoom>> getUserTopics(long creatorId, long latestCursor) {
        checkService();
        return service.getUserTopics(PATH, VERSION, creatorId, latestCursor, USER_TOPIC_WITH_ROOM_SIZE).flatMap(new ApiCheckResultFunc<List<TopicWithRoom>>(RET_DEF_HANDLER));
    }

    public static Observable<List<Topic>> getPerfectTopics(long roomId, long latestCursor) {
        checkService();
        return service.getPerfectTopics(PATH, VERSION, roomId, latestCursor, TOPIC_PAGE_SIZE).flatMap(new ApiCheckResultFunc<List<Topic>>(RET_DEF_HANDLER));
    }

    /**
     * The three sub-topic queries share signature and page size and differ only in the service
     * method called: plain, descending and by host; subTime is forwarded with the cursor.
     */
    public static Observable<List<Topic>> getSubTopics(long roomId, long latestCursor, long subTime) {
        checkService();
        return service.getSubTopics(PATH, VERSION, roomId, latestCursor, subTime, TOPIC_PAGE_SIZE).flatMap(new ApiCheckResultFunc<List<Topic>>(RET_DEF_HANDLER));
    }

    public static Observable<List<Topic>> getSubTopicsByDesending(long roomId, long latestCursor, long subTime) {
        checkService();
        return service.getSubTopicsByDesending(PATH, VERSION, roomId, latestCursor, subTime, TOPIC_PAGE_SIZE).flatMap(new ApiCheckResultFunc<List<Topic>>(RET_DEF_HANDLER));
    }

    public static Observable<List<Topic>> getSubTopicsByHost(long roomId, long latestCursor, long subTime) {
        checkService();
        return service.getSubTopicsByHost(PATH, VERSION, roomId, latestCursor, subTime, TOPIC_PAGE_SIZE).flatMap(new ApiCheckResultFunc<List<Topic>>(RET_DEF_HANDLER));
    }


    /**
     * Unlike the other lists, this one takes its page size from the caller as offset.
     */
    public static Observable<List<Follow>> getRoomFollows(long roomId, long latestCursor, int offset) {
        checkService();
        return service.getRoomFollows(PATH, VERSION, roomId, latestCursor, offset).flatMap(new ApiCheckResultFunc<List<Follow>>(RET_DEF_HANDLER));
    }


    public static Observable<Object> quitFollow(long followId) {
        checkService();
        return service.quitFollow(PATH, VERSION, followId).flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    /**
     * followId and the list of target user ids are sent together in one request.
     */
    public static Observable<Object> addFollow(long followId, List<Long> toUser) {
        checkService();
        return service.addFollow(PATH, VERSION, followId, toUser).flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    public static Observable<Object> delTopic(long topicId) {
        checkService();
        return service.delTopic(PATH, VERSION, topicId).flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    /**
     * The flag is passed through unchanged, so one method serves both states.
     */
    public static Observable<Object> forbidUser(long roomId, long toUser, boolean forbided) {
        checkService();
        return service.forbidUser(PATH, VERSION, roomId, toUser, forbided).flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    public static Observable<Object> delFollow(long roomId, long toUser) {
        checkService();
        return service.delFollow(PATH, VERSION, roomId, toUser).flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }


    /**
     * All three text fields go in one request; the reply carries no typed value, only the checked
     * result as Object.
     */
    public static Observable<Object> modifyRoomInfo(long roomId, String name, String descp, String icon) {
        checkService();
        return service.modifyRoomInfo(PATH, VERSION, roomId, name, descp, icon).flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    public static Observable<Object> setTopicTop(long tid, boolean isTop) {
        checkService();
        return service.setTopicTop(PATH, VERSION, tid, isTop).flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    public static Observable<Object> setTopicPerfect(long tid, boolean perfected) {
        checkService();
        return service.setTopicPerfect(PATH, VERSION, tid, perfected).flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }
    /**
     * type must be non-null because getValue() is called on it before the request; the enum's
     * value, not the enum itself, is what is sent along with policyValue.
     */
    public static Observable<Object> modifyRoomFollowPolicy(long roomId, RoomFollowPolicyType type, String policyValue) {
        checkService();
        return service.modifyRoomFollowPolicy(PATH, VERSION, roomId, type.getValue(), policyValue).flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }
}
