/*
 * Declares Retrofit endpoints under FBlog for rooms, their topics and sub-topics, comments,
 * praises, follows and room administration. Every method substitutes path and v into the
 * {path}/{v} prefix and returns an Observable of ApiResult, which the caller subscribes to before
 * reading the wrapped value. List calls page with a boundary id (maxID, minID, idOfMinRplDate or
 * idOfMinCDate) plus a cnt, not a page index. Because the interface holds no state, the caller
 * carries that boundary from one call to the next. State-changing calls return either the updated
 * entity (Room, Topic, Praise, Follow, Comment) or an untyped ApiResult<Object>.
 */
package ucux.frame.api.impl;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import ucux.core.content.net.base.ApiResult;
import ucux.entity.session.Comment;
import ucux.entity.session.Praise;
import ucux.entity.session.blog.Follow;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.RoomAndTopics;
import ucux.entity.session.blog.TagAndRoom;
import ucux.entity.session.blog.UserFollowRoomWithTopic;
import ucux.model.sns.fblog.Topic;
import ucux.model.sns.fblog.TopicWithRoom;

/**
 * Retrofit builds the implementation from these annotations at runtime, so each call is
 * independent. The two applyFollow overloads are the one case where two methods share an endpoint.
 */
public interface FBlogService {

    /**
     * Looks up a room by group id, unlike getRoom further down, which uses a room id on a separate
     * endpoint.
     */
    @GET("{path}/{v}/FBlog/GetRoomByGrp")
    Observable<ApiResult<Room>> getRoomByGrp(@Path("path") String path, @Path("v") String v,
                                                                 @Query("gID") long gID);
    /**
     * Sends the whole Room as the request body and hands back the Room object the server returns.
     */
    @POST("{path}/{v}/FBlog/ApplyRoom")
    Observable<ApiResult<Room>> applyRoom(@Path("path") String path, @Path("v") String v, @Body Room room);

    /**
     * pic, name and desc are plain query strings. Retrofit drops a query parameter whose value is
     * null, so a null name leaves the key out of the URL, while an empty string still sends name=
     * with no value.
     */
    @POST("{path}/{v}/FBlog/ModifyRoomInfo")
    Observable<ApiResult<Object>> modifyRoomInfo(@Path("path") String path, @Path("v") String v,
                                       @Query("roomID") long roomID,
                                       @Query("pic") String pic,
                                       @Query("name") String name,
                                       @Query("desc") String desc);

    /**
     * policy goes out as its int value. A null invCode is omitted, so roomID=7 with policy 2 and
     * no code yields roomID=7&policy=2.
     */
    @POST("{path}/{v}/FBlog/ModifyRoomFollowPolicy")
    Observable<ApiResult<Object>> modifyRoomFollowPolicy(@Path("path") String path, @Path("v") String v,
                                       @Query("roomID") long roomID,
                                       @Query("policy") int policy,
                                       @Query("invCode") String invCode);

    /**
     * Both ids travel in the query. The reply carries a Room, whereas several other changes here
     * answer with ApiResult<Object>.
     */
    @POST("{path}/{v}/FBlog/TransferRoom")
    Observable<ApiResult<Room>> transferRoom(@Path("path") String path, @Path("v") String v,
                                                   @Query("roomID") long roomID,
                                                   @Query("toUID") long toUID);

    /**
     * One endpoint serves both directions of the close flag, which is sent as close=true or
     * close=false.
     */
    @POST("{path}/{v}/FBlog/CloseRoom")
    Observable<ApiResult<Room>> closeRoom(@Path("path") String path, @Path("v") String v,
                                                     @Query("roomID") long roomID,
                                                     @Query("close") boolean close);

    @GET("{path}/{v}/FBlog/GetRoom")
    Observable<ApiResult<Room>> getRoom(@Path("path") String path, @Path("v") String v, @Query("roomID") long roomID);

    /**
     * cnt is passed through unchanged; this interface sets no bound or default on it.
     */
    @GET("{path}/{v}/FBlog/GetRecommendRooms")
    Observable<ApiResult<List<Room>>> getRecommendRooms(@Path("path") String path, @Path("v") String v,
                                                        @Query("cnt") int cnt);

    /**
     * The single cnt value goes out as given; the combined tag and room data comes back as one
     * TagAndRoom object.
     */
    @GET("{path}/{v}/FBlog/GetTagAndRooms")
    Observable<ApiResult<TagAndRoom>> getTagAndRooms(@Path("path") String path, @Path("v") String v,
                                                                    @Query("cnt") int cnt);

    /**
     * Pages with idOfMinRplDate and cnt, where a value of 0 is still sent as idOfMinRplDate=0.
     */
    @GET("{path}/{v}/FBlog/GetPerfectTopics")
    Observable<ApiResult<List<Topic>>> getPerfectTopics(@Path("path") String path, @Path("v") String v,
                                                                    @Query("roomID") long roomID,
                                                                    @Query("idOfMinRplDate") long idOfMinRplDate,
                                                                    @Query("cnt") int cnt);

    /**
     * Adds a firstPage flag to the same paging pair. It returns RoomAndTopics, while the other
     * topic lists return a plain List<Topic>.
     */
    @GET("{path}/{v}/FBlog/GetMainTopics")
    Observable<ApiResult<RoomAndTopics>> getMainTopics(@Path("path") String path, @Path("v") String v,
                                                       @Query("roomID") long roomID,
                                                       @Query("firstPage") boolean firstPage,
                                                       @Query("idOfMinRplDate") long idOfMinRplDate,
                                                       @Query("cnt") int cnt);

    /**
     * Pages with minID, whereas getSubTopics and getSubTopicsByHost take maxID. The boundary names
     * are not interchangeable between these calls.
     */
    @GET("{path}/{v}/FBlog/GetSubTopicsByDesending")
    Observable<ApiResult<List<Topic>>> getSubTopicsByDesending(@Path("path") String path, @Path("v") String v,
                                                               @Query("roomID") long roomID,
                                                               @Query("topicID") long topicID,
                                                               @Query("minID") long minID,
                                                               @Query("cnt") int cnt);

    @GET("{path}/{v}/FBlog/GetTopic")
    Observable<ApiResult<Topic>> getTopic(@Path("path") String path, @Path("v") String v, @Query("topicID") long topicID);

    /**
     * Takes the same four values as getSubTopics and differs only in the endpoint path.
     */
    @GET("{path}/{v}/FBlog/GetSubTopicsByHost")
    Observable<ApiResult<List<Topic>>> getSubTopicsByHost(@Path("path") String path, @Path("v") String v,
                                                          @Query("roomID") long roomID, @Query("topicID") long topicID,
                                                          @Query("maxID") long maxID, @Query("cnt") int cnt);

    @GET("{path}/{v}/FBlog/GetSubTopics")
    Observable<ApiResult<List<Topic>>> getSubTopics(@Path("path") String path, @Path("v") String v,
                                                    @Query("roomID") long roomID, @Query("topicID") long topicID,
                                                    @Query("maxID") long maxID, @Query("cnt") int cnt);

    /**
     * The Topic goes as the body, and the reply is a Topic as well.
     */
    @POST("{path}/{v}/FBlog/AddTopic")
    Observable<ApiResult<Topic>> addTopic(@Path("path") String path, @Path("v") String v, @Body Topic topic);

    /**
     * The Java parameter is named id, but the wire name set by the annotation is topicID.
     */
    @POST("{path}/{v}/FBlog/DelTopic")
    Observable<ApiResult<Object>> delTopic(@Path("path") String path, @Path("v") String v, @Query("topicID") long id);

    @POST("{path}/{v}/FBlog/SetTopicTop")
    Observable<ApiResult<Object>> setTopicTop(@Path("path") String path, @Path("v") String v,
                                              @Query("topicID") long topicID, @Query("isTop") boolean isTop);

    /**
     * isPerfect picks the direction on one endpoint, in the same way setTopicTop uses isTop.
     */
    @POST("{path}/{v}/FBlog/SetTopicPerfect")
    Observable<ApiResult<Object>> setTopicPerfect(@Path("path") String path, @Path("v") String v,
                                                  @Query("topicID") long topicID, @Query("isPerfect") boolean isPerfect);

    /**
     * Adding and removing a praise share this endpoint, chosen by isPraise. The reply is typed as
     * Praise in both cases.
     */
    @POST("{path}/{v}/FBlog/SetPraise")
    Observable<ApiResult<Praise>> setPraise(@Path("path") String path, @Path("v") String v,
                                            @Query("topicID") long topicID, @Query("isPraise") boolean isPraise);

    /**
     * The value of delCommID is sent under the name commID, alongside the topicID.
     */
    @POST("{path}/{v}/FBlog/DelComment")
    Observable<ApiResult<Object>> delComment(@Path("path") String path, @Path("v") String v,
                                             @Query("commID") long delCommID, @Query("topicID") long topicID);

    /**
     * The Comment object is the request body, and the reply is a Comment.
     */
    @POST("{path}/{v}/FBlog/AddComment")
    Observable<ApiResult<Comment>> addComment(@Path("path") String path, @Path("v") String v, @Body Comment comment);

    /**
     * The Java name differs from the endpoint GetTopicComments. maxID and cnt page the list.
     */
    @GET("{path}/{v}/FBlog/GetTopicComments")
    Observable<ApiResult<List<Comment>>> getTopicCommentList(@Path("path") String path, @Path("v") String v,
                                                             @Query("topicID") long topicID,
                                                             @Query("maxID") long maxID,
                                                             @Query("cnt") int cnt);

    /**
     * Retrofit URL-encodes the keyword as a query value, so spaces and non-ASCII text are escaped.
     * A null keyword drops the parameter.
     */
    @GET("{path}/{v}/FBlog/GetRoomsByKeyword")
    Observable<ApiResult<List<Room>>> getRoomsByKeyword(@Path("path") String path, @Path("v") String v,
                                                        @Query("keyword") String keyword, @Query("cnt") int cnt);

    /**
     * Pages the current user's followed rooms with maxID and cnt; no user id is sent.
     */
    @GET("{path}/{v}/FBlog/GetMyFollowRooms")
    Observable<ApiResult<List<Room>>> getMyFollowRooms(@Path("path") String path, @Path("v") String v,
                                                       @Query("maxID") long maxID, @Query("cnt") int cnt);

    /**
     * roomCnt and topicCnt are separate limits that travel in a single request.
     */
    @GET("{path}/{v}/FBlog/GetUserFollows")
    Observable<ApiResult<UserFollowRoomWithTopic>> getUserFollows(@Path("path") String path, @Path("v") String v,
                                                                  @Query("targetUID") long targetUID,
                                                                  @Query("roomCnt") int roomCnt,
                                                                  @Query("topicCnt") int topicCnt);

    /**
     * Overloads the next method on the same endpoint and adds invCode. Since Retrofit omits a null
     * query value, passing null here produces the same URL as the two-argument form.
     */
    @POST("{path}/{v}/FBlog/ApplyFollow")
    Observable<ApiResult<Room>> applyFollow(@Path("path") String path, @Path("v") String v,
                                                 @Query("roomID") long roomID,
                                                 @Query("invCode") String invCode);
    /**
     * Sends only roomID to the ApplyFollow endpoint.
     */
    @POST("{path}/{v}/FBlog/ApplyFollow")
    Observable<ApiResult<Room>> applyFollow(@Path("path") String path, @Path("v") String v,
                                                 @Query("roomID") long roomID);
    /**
     * pass is sent as true or false together with reqID, and the reply is a Follow.
     */
    @POST("{path}/{v}/FBlog/ApproveFollow")
    Observable<ApiResult<Follow>> approveFollow(@Path("path") String path, @Path("v") String v,
                                          @Query("reqID") long reqID,
                                          @Query("pass") boolean pass);

    /**
     * Mixes roomID in the query with a list of user ids as the body, so several users go in one
     * request. An empty list is still sent as a body.
     */
    @POST("{path}/{v}/FBlog/AddFollow")
    Observable<ApiResult<Object>> addFollow(@Path("path") String path, @Path("v") String v,
                                            @Query("roomID") long roomID, @Body List<Long> targetUIDList);

    /**
     * The delUID argument is sent under the wire name toDelUID.
     */
    @POST("{path}/{v}/FBlog/DelFollow")
    Observable<ApiResult<Object>> delFollow(@Path("path") String path, @Path("v") String v,
                                            @Query("roomID") long roomID,
                                            @Query("toDelUID") long delUID);

    @POST("{path}/{v}/FBlog/QuitFollow")
    Observable<ApiResult<Object>> quitFollow(@Path("path") String path, @Path("v") String v, @Query("roomID") long roomID);

    /**
     * Returns a Room, as does removeRoomAdmin, rather than an untyped result.
     */
    @POST("{path}/{v}/FBlog/AddRoomAdmin")
    Observable<ApiResult<Room>> addRoomAdmin(@Path("path") String path, @Path("v") String v,
                                             @Query("roomID") long roomID, @Query("adminUID") long adminUID);

    @POST("{path}/{v}/FBlog/RemoveRoomAdmin")
    Observable<ApiResult<Room>> removeRoomAdmin(@Path("path") String path, @Path("v") String v,
                                                @Query("roomID") long roomID,
                                                @Query("adminUID") long adminUID);

    /**
     * forbid=true and forbid=false reach the same endpoint for the given uID and roomID.
     */
    @POST("{path}/{v}/FBlog/ForbidUser")
    Observable<ApiResult<Object>> forbidUser(@Path("path") String path, @Path("v") String v,
                                                @Query("roomID") long roomID,
                                                @Query("uID") long uID,
                                                @Query("forbid") boolean forbid);

    /**
     * Pages the room's follow records with maxID and cnt.
     */
    @GET("{path}/{v}/FBlog/GetRoomFollows")
    Observable<ApiResult<List<Follow>>> getRoomFollows(@Path("path") String path, @Path("v") String v,
                                                       @Query("roomID") long roomID,
                                                       @Query("maxID") long maxID,
                                                       @Query("cnt") int cnt);

    /**
     * Pages with idOfMinCDate. Each item is a TopicWithRoom rather than a bare Topic.
     */
    @GET("{path}/{v}/FBlog/GetUserTopics")
    Observable<ApiResult<List<TopicWithRoom>>> getUserTopics(@Path("path") String path, @Path("v") String v,
                                                       @Query("uID") long uID,
                                                       @Query("idOfMinCDate") long idOfMinCDate,
                                                       @Query("cnt") int cnt);

    /**
     * Filters by both uID and roomID and pages with minID, whereas the topic comment list uses
     * maxID.
     */
    @GET("{path}/{v}/FBlog/GetUserComments")
    Observable<ApiResult<List<Comment>>> getUserComments(@Path("path") String path, @Path("v") String v,
                                                         @Query("uID") long uID, @Query("roomID") long roomID,
                                                         @Query("minID") long minID, @Query("cnt") int cnt);

}
