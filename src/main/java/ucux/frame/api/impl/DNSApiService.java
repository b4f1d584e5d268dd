/*
 * Declares the Retrofit endpoints for this module's topic, comment, praise, show and sub-task
 * calls. Each method returns an RxJava Observable that wraps the server reply in ApiResult. Every
 * method takes path and v first, and Retrofit puts them into the {path}/{v} prefix of its relative
 * URL. For example, path "api", v "v3" and topicID 9 on getTopicDetail give GET
 * api/v3/GTopic/GetTopicDetail?topicID=9 against the base URL. Scalars travel as query parameters,
 * while objects, maps and lists travel as a body written by the Retrofit instance's converter.
 * Retrofit.create builds the implementation, and the request runs when the Observable is
 * subscribed.
 */
package ucux.frame.api.impl;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import ucux.core.content.net.base.ApiResult;
import ucux.entity.dns.AddTopicInfoH5;
import ucux.entity.dns.CommentH5;
import ucux.entity.dns.CommitSubTask;
import ucux.entity.dns.DnsComment;
import ucux.entity.dns.DnsTopic;
import ucux.entity.dns.DnsTopicWrapper;
import ucux.entity.dns.GTopicH5;
import ucux.entity.dns.TaskTreeDetail;
import ucux.entity.dns.TopViewModel;
import ucux.entity.dns.UserGroup;
import ucux.entity.session.Comment;
import ucux.entity.session.Praise;

/**
 * Query names go on the wire exactly as written in the annotation, so renaming a Java parameter
 * changes nothing but editing the string does. getTaskTreeDetailTree sends GID and TaskTreeID, and
 * delPraise sends BID, while most other calls use gID or gid. Primitive query values are always
 * present: a cursorID of 0 still appears as cursorID=0, and booleans such as isTop or isAsc are
 * written as true or false. POST calls that carry only query parameters, such as deleteTopic,
 * setTopicTop or delComment, send an empty request body.
 */
public interface DNSApiService {

    //获取课题列表
    @GET("{path}/{v}/GTopic/GetTopicList")
    Observable<ApiResult<DnsTopicWrapper>> getTopicList(@Path("path") String path,
                                                        @Path("v") String v,
                                                        @Query("pageSize") int pageSize,
                                                        @Query("cursorID") long cursorID,
                                                        @Query("gID") long gID,
                                                        @Query("extBizType") int extBizType,
                                                        @Query("hot") int hot);

    //获取子频道列表
    @GET("{path}/{v}/GTopic/GetSubTopicList")
    Observable<ApiResult<TopViewModel<DnsTopic>>> getSubTopicList(@Path("path") String path,
                                                                  @Path("v") String v,
                                                                  @Query("pageSize") int pageSize,
                                                                  @Query("cursorID") long cursorID,
                                                                  @Query("gID") long gID,
                                                                  @Query("pID") long pID,
                                                                  @Query("extBizType") int extBizType);

    //获取分类数据
    @GET("{path}/{v}/TaskTreeH5/GetTaskTreeDetailTree")
    Observable<ApiResult<List<TaskTreeDetail>>> getTaskTreeDetailTree(@Path("path") String path,
                                                                      @Path("v") String v,
                                                                      @Query("GID") long gID,
                                                                      @Query("TaskTreeID") long taskTreeID);

    //发布课题
    @POST("{path}/{v}/GTopic/AddTopic")
    Observable<ApiResult<DnsTopic>> addTopic(@Path("path") String path,
                                             @Path("v") String v,
                                             @Body GTopicH5 gTopicH5);

    //获取课题详情信息
    @GET("{path}/{v}/GTopic/GetTopicDetail")
    Observable<ApiResult<DnsTopic>> getTopicDetail(@Path("path") String path,
                                                   @Path("v") String v,
                                                   @Query("topicID") long topicID);

    //删除课题信息
    @POST("{path}/{v}/GTopic/DeleteTopic")
    Observable<ApiResult<Object>> deleteTopic(@Path("path") String path,
                                              @Path("v") String v,
                                              @Query("gid") long groupId,
                                              @Query("topicID") long topicId);


    //设置课题置顶
    @POST("{path}/{v}/GTopic/SetTopicTop")
    Observable<ApiResult<Object>> setTopicTop(@Path("path") String path,
                                              @Path("v") String v,
                                              @Query("gid") long groupId,
                                              @Query("topicID") long topicId,
                                              @Query("isTop") boolean isTop);

    //设置课题精华
    @POST("{path}/{v}/GTopic/SetTopicPerfect")
    Observable<ApiResult<Object>> setTopicPerfect(@Path("path") String path,
                                                  @Path("v") String v,
                                                  @Query("gid") long groupId,
                                                  @Query("topicID") long topicId,
                                                  @Query("isPerfect") boolean isPerfect);

    //发布课题评论
    @POST("{path}/{v}/GTopic/AddCommModel")
    Observable<ApiResult<DnsComment>> addCommModel(@Path("path") String path,
                                                   @Path("v") String v,
                                                   @Body CommentH5 commentH5);

    //获取课题评论列表
    @GET("{path}/{v}/GTopic/GetMoreCmtPages")
    Observable<ApiResult<TopViewModel<DnsComment>>> getMoreCmtPages(@Path("path") String path,
                                                                    @Path("v") String v,
                                                                    @Query("bID") long topicID,
                                                                    @Query("pageSize") int pageSize,
                                                                    @Query("cursorID") long cursorID,
                                                                    @Query("isAsc") boolean isASC);

    //课题评论删除
    @POST("{path}/{v}/GTopic/DelComm")
    Observable<ApiResult<Object>> delComment(@Path("path") String path,
                                             @Path("v") String v,
                                             @Query("commID") long commID);

    //发表点赞
    @POST("{path}/{v}/GTopic/AddPraise")
    Observable<ApiResult<Praise>> addPraise(@Path("path") String path,
                                            @Path("v") String v,
                                            @Body Map<String, Long> data);

    //删除点赞
    @POST("{path}/{v}/GTopic/DelPraise")
    Observable<ApiResult<Object>> delPraise(@Path("path") String path,
                                            @Path("v") String v,
                                            @Query("BID") long blogId);

    //增加秀
    @POST("{path}/{v}/MyZoneH5/AddShow")
    Observable<ApiResult<Object>> addShow(@Path("path") String path,
                                          @Path("v") String v,
                                          @Body AddTopicInfoH5 addTopicInfos);

    //个人中心-获取用户所加入的群
    @GET("{path}/{v}/GroupScienceH5/GetUserJoinGroups")
    Observable<ApiResult<List<UserGroup>>> getUserJoinGroups(@Path("path") String path,
                                                             @Path("v") String v);

    //个人中心-秀-评论列表
    @GET("{path}/{v}/GTopic/GetUserComments")
    Observable<ApiResult<List<Comment>>> getUserComments(@Path("path") String path,
                                                         @Path("v") String v,
                                                         @Query("brID") long brID,
                                                         @Query("minID") long minID,
                                                         @Query("cnt") int cnt);


    @POST("{path}/{v}/Dns/CommitSubTaskTopic")
    Observable<ApiResult<Object>> commitSubTaskTopic(@Path("path") String path ,
                                        @Path("v") String v,
                                        @Body CommitSubTask commitSubTask);


}
