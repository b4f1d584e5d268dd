/*
 * Declares the Retrofit endpoints under the Sns controller for members, family members, groups and
 * sub groups, admins, permissions, join requests, invitations and registration by initial code.
 * Retrofit builds each URL by putting path and v into the template, adds each @Query argument as a
 * parameter in declaration order, and serializes any @Body with the converter its Retrofit
 * instance is built with. Calls share no state, and callers pass path and v on every call. Some
 * endpoints, such as GetMembers, GetGroups, GetSubGroups and RegisterUserByInitCode, are declared
 * more than once, and the overload chosen decides which parameters are sent and how the reply is
 * typed.
 */
package ucux.frame.api.impl;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

import ucux.core.content.net.base.ApiResult;
import ucux.entity.common.FuncControl;
import ucux.entity.relation.GroupRequest;
import ucux.entity.relation.contact.GroupJMode;
import ucux.entity.relation.contact.GroupMember;
import ucux.entity.relation.contact.GroupPermission;
import ucux.entity.relation.contact.GroupType;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.MemberRelateApiModel;
import ucux.entity.relation.contact.MemberSearch;
import ucux.entity.relation.contact.MemberType;
import ucux.entity.relation.user.User;
import ucux.entity.relation.user.UserFamilyMember;
import ucux.entity.session.sd.AppSD;
import ucux.entity.session.sd.GroupSD;
import ucux.enums.CreateGroupScene;
import ucux.pb.PageViewModel;

/**
 * Holds no state of its own. The Retrofit instance that implements it supplies the base URL and
 * converter. Because the methods return rx.Observable, that instance also needs an RxJava 1 call
 * adapter.
 */
public interface SnsService {
    /**
     * The Java argument mStatus is sent under the query key status. The reply is a plain list, not
     * a page.
     */
    @GET("{path}/{v}/Sns/GetMyMembers")
    Observable<ApiResult<List<MemberRelateApiModel>>> getMyMembers(
            @Path("path") String path,
            @Path("v") String v,
            @Query(value = "status") int mStatus);

    /**
     * Takes no query parameters, so the request carries only path and v.
     */
    @GET("{path}/{v}/Sns/GetUserFamilies")
    Observable<ApiResult<List<UserFamilyMember>>> getUserFamilies(@Path("path") String path,
                                                                  @Path("v") String v);

    /**
     * Pages through members of one group, filtered by member type and keyword. Retrofit leaves out
     * a null query value, so a null keyword sends no keyword parameter. For example, gid=5,
     * mTypeID=2, pageSize=20, pageIndex=1 and keyword "li" give
     * ?gid=5&mTypeID=2&pageSize=20&pageIndex=1&keyword=li.
     */
    @GET("{path}/{v}/Sns/GetNoCacheMembers")
    Observable<ApiResult<PageViewModel<Member>>> getNoCacheMembers(@Path("path") String path,
                                                                   @Path("v") String v,
                                                                   @Query("gid") long gid,
                                                                   @Query("mTypeID") long mTypeID,
                                                                   @Query("pageSize") int pageSize,
                                                                   @Query("pageIndex") int pageIndex,
                                                                   @Query("keyword") String keyword);

    /**
     * A POST without a body: gid and mid both travel in the query string. The reply is a list of
     * Member rather than a single one.
     */
    @POST("{path}/{v}/Sns/SetMainParent")
    Observable<ApiResult<List<Member>>> setMainGuardianParent(@Path("path") String path,
                                                              @Path("v") String v,
                                                              @Query("gid") long gid,
                                                              @Query("mid") long mid);

    /**
     * The Member goes in the request body while gid stays in the query. The reply payload is typed
     * only as Object.
     */
    @POST("{path}/{v}/Sns/SetMemberInfo")
    Observable<ApiResult<Object>> setMemberInfo(@Path("path") String path,
                                                @Path("v") String v,
                                                @Query("gid") long gid,
                                                @Body Member parent);

    /**
     * Takes the same gid and mid pair as setMainGuardianParent, but the reply payload is untyped.
     */
    @POST("{path}/{v}/Sns/RemoveParent")
    Observable<ApiResult<Object>> removeParent(@Path("path") String path,
                                                @Path("v") String v,
                                                @Query("gid") long gid, @Query("mid") long mid);

    /**
     * tel and title are Strings, so passing null drops that key from the query. gid and mid are
     * primitives and are always sent.
     */
    @POST("{path}/{v}/Sns/AddParent")
    Observable<ApiResult<Member>> addGuardianParent(@Path("path") String path,
                                                    @Path("v") String v,
                                                    @Query("gid") long gid,
                                                    @Query("mid") long mid,
                                                    @Query("tel") String tel,
                                                    @Query("title") String title);

    /**
     * The positional form of the registration call, with one argument per query key. mid and
     * gender are always sent, and any String argument that is null is left out.
     */
    @POST("{path}/{v}/Sns/RegisterUserByInitCode")
    Observable<ApiResult<User>> registerUserByInitCode(@Path("path") String path, @Path("v") String v, @Query("initCode") String initCode,
                                                       @Query("mName") String mName, @Query("mid") long mid, @Query("uCode") String uCode,
                                                       @Query("gender") int gender, @Query("uPwd") String uPwd, @Query("key") String key,
                                                       @Query("verifyCode") String verifyCode,
                                                       @Query("deviceApiModelStr") String deviceApiModelStr);

    /**
     * Hits the same endpoint as the positional overload, but the caller builds the parameters, and
     * each map entry becomes one query parameter. The argument named initCode holds the whole map.
     * Retrofit throws if the map, or any key or value in it, is null.
     */
    @POST("{path}/{v}/Sns/RegisterUserByInitCode")
    Observable<ApiResult<User>> registerUserByInitCode(@Path("path") String path, @Path("v") String v,  @QueryMap Map<String,String> initCode);

    /**
     * Lists group types. Takes no parameters beyond path and v.
     */
    @GET("{path}/{v}/Sns/GetGroupType")
    Observable<ApiResult<List<GroupType>>> getGroupType(@Path("path") String path, @Path("v") String v);

    /**
     * admMids is sent as one string value. Retrofit's string conversion turns scene into a query
     * value, by default through toString. The Groups object is the request body.
     */
    @POST("{path}/{v}/Sns/AddGroup")
    Observable<ApiResult<GroupMember>> addGroup(@Path("path") String path, @Path("v") String v, @Query("admMids") String admMids,
                                                @Query("scene") CreateGroupScene scene, @Body Groups groups);

    /**
     * The list form of GetGroups, filtered by gid. The paged overload further down uses the same
     * endpoint but has no gid.
     */
    @GET("{path}/{v}/Sns/GetGroups")
    Observable<ApiResult<List<Groups>>> getGroups(@Path("path") String path, @Path("v") String v, @Query("gid") long gid);

    /**
     * Pages through GroupSD entries with pageSize and pageIndex.
     */
    @GET("{path}/{v}/Sns/GetInitGroupSDs")
    Observable<ApiResult<PageViewModel<GroupSD>>> getInitGroupSDs(@Path("path") String path, @Path("v") String v, @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    @POST("{path}/{v}/Sns/GetGroupSDs")
    Observable<ApiResult<List<AppSD>>> getGroupSDs(@Path("path") String path, @Path("v") String v, @Body List<Long> gids);


    /**
     * Fetches one Groups by gid. The only difference from GetGroupInfo below is the endpoint
     * segment.
     */
    @GET("{path}/{v}/Sns/GetGroup")
    Observable<ApiResult<Groups>> getGroup(@Path("path") String path, @Path("v") String v, @Query("gid") long gid);

    /**
     * Same parameters and reply type as GetGroup, sent to the GetGroupInfo endpoint.
     */
    @GET("{path}/{v}/Sns/GetGroupInfo")
    Observable<ApiResult<Groups>> getGroupInfo(@Path("path") String path, @Path("v") String v, @Query("gid") long gid);

    /**
     * The paged GetMembers overload without a group id. It sends only pageSize and pageIndex.
     */
    @GET("{path}/{v}/Sns/GetMembers")
    Observable<ApiResult<PageViewModel<Member>>> getMembers(@Path("path") String path, @Path("v") String v, @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    /**
     * The Java argument isTeacher is sent under the key containOtherGroups. Because it is a
     * primitive boolean, it is always sent as true or false.
     */
    @GET("{path}/{v}/Sns/GetMembers")
    Observable<ApiResult<PageViewModel<Member>>> getMembers(@Path("path") String path,
                                                            @Path("v") String v,
                                                            @Query("gid") long g,
                                                            @Query("pageSize") int pageSize,
                                                            @Query("pageIndex") int pageIndex,
                                                            @Query("containOtherGroups") boolean  isTeacher);

    /**
     * Pages through external groups with pageSize and pageIndex.
     */
    @GET("{path}/{v}/Sns/GetExtGroups")
    Observable<ApiResult<PageViewModel<Groups>>> getExtGroups(@Path("path") String path,
                                                              @Path("v") String v,
                                                              @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    /**
     * The paged GetGroups overload. Retrofit reads the reply as a PageViewModel here, not as a
     * list, based on the declared return type.
     */
    @GET("{path}/{v}/Sns/GetGroups")
    Observable<ApiResult<PageViewModel<Groups>>> getGroups(@Path("path") String path, @Path("v") String v, @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    /**
     * Search text is sent under strSearchMsg. A null value drops the parameter.
     */
    @GET("{path}/{v}/Sns/GetSearchMembers")
    Observable<ApiResult<List<MemberSearch>>> getSearchMembers(@Path("path") String path, @Path("v") String v, @Query("strSearchMsg") String strSearchMsg);

    /**
     * A third GetMembers overload that returns MemberSearch items. It sends memberName as
     * strMName, plus strInitCode and the int type.
     */
    @GET("{path}/{v}/Sns/GetMembers")
    Observable<ApiResult<List<MemberSearch>>> getMembers(@Path("path") String path, @Path("v") String v,
                                                         @Query("strMName") String memberName, @Query("strInitCode") String strInitCode,
                                                         @Query("type") int type);

    /**
     * scene here is a plain int, unlike the CreateGroupScene enum that addGroup takes. rid is
     * always sent.
     */
    @GET("{path}/{v}/Sns/GetGroupByKeyWord")
    Observable<ApiResult<List<Groups>>> getGroupByKeyWord(@Path("path") String path, @Path("v") String v,
                                                          @Query("scene") int scene, @Query("keyWord") String keyWord,
                                                          @Query("rid") long rid);

    /**
     * isGetBySearch is a primitive, so it always appears in the query.
     */
    @GET("{path}/{v}/Sns/GetMember")
    Observable<ApiResult<Member>> getMember(@Path("path") String path, @Path("v") String v,
                                            @Query("gid") long gid, @Query("mid") long mid, @Query("isGetBySearch") boolean isGetBySearch);

    /**
     * The GetSubGroups overload without scene, so no scene key is sent.
     */
    @GET("{path}/{v}/Sns/GetSubGroups")
    Observable<ApiResult<List<Groups>>> getSubGroups(@Path("path") String path, @Path("v") String v, @Query("gid") long gid);

    /**
     * The GetSubGroups overload that also sends scene as an int.
     */
    @GET("{path}/{v}/Sns/GetSubGroups")
    Observable<ApiResult<List<Groups>>> getSubGroups(@Path("path") String path, @Path("v") String v,
                                                     @Query("gid") long gid, @Query("scene") int scene);

    /**
     * Pages through members of a sub group for one permission key. A null key omits the filter
     * parameter.
     */
    @GET("{path}/{v}/Sns/GetSubGroupMemberPermissions")
    Observable<ApiResult<PageViewModel<Member>>> getSubGroupMemberPermissions(@Path("path") String path, @Path("v") String v,
                                                                              @Query("gid") long gid, @Query("key") String key,
                                                                              @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);


    /**
     * Takes gid and mid in the query and returns a single Member.
     */
    @POST("{path}/{v}/Sns/RemoveGroupAdm")
    Observable<ApiResult<Member>> removeGroupAdm(@Path("path") String path, @Path("v") String v,
                                                 @Query("gid") long gid, @Query("mid") long mid);

    /**
     * The Java argument isAdd is sent under the key isClassManager.
     */
    @POST("{path}/{v}/Sns/AddGroupAdm")
    Observable<ApiResult<Member>> addGroupAdm(@Path("path") String path, @Path("v") String v, @Query("gid") long gid,
                                              @Query("mid") long mid, @Query("isClassManager") boolean isAdd);


    /**
     * Removes one mid per call, even though the endpoint name is plural.
     */
    @POST("{path}/{v}/Sns/RemoveGroupMembers")
    Observable<ApiResult<Object>> removeGroupMembers(@Path("path") String path, @Path("v") String v, @Query("gid") long gid,
                                                     @Query("mid") long mid);


    /**
     * gid, key and value go in the query, and the list of mids is the body. The same key and value
     * are applied to every listed mid, and the reply is a list of Member.
     */
    @POST("{path}/{v}/Sns/SetMemberPermission")
    Observable<ApiResult<List<Member>>> setMemberPermission(@Path("path") String path, @Path("v") String v,
                                                            @Query("gid") long gid,
                                                            @Query("key") String key,
                                                            @Query("value") boolean value,
                                                            @Body List<Long> mids);

    /**
     * Sends gid and an invitation message in the query, with no body.
     */
    @POST("{path}/{v}/Sns/InviteUnRegisterGroupMembers")
    Observable<ApiResult<Object>> inviteUnRegisterGroupMembers(@Path("path") String path, @Path("v") String v,
                                                               @Query("gid") long gid,
                                                               @Query("msg") String msg);

    /**
     * The request id is sent under the lowercase key requestid.
     */
    @POST("{path}/{v}/Sns/RejectUserGroupRequest")
    Observable<ApiResult<Object>> rejectUserGroupRequest(@Path("path") String path, @Path("v") String v, @Query("requestid") long requestID);

    /**
     * Uses the same requestid key as the rejection call. The reply is a list of Member.
     */
    @POST("{path}/{v}/Sns/ConfirmUserGroupRequest")
    Observable<ApiResult<List<Member>>> confirmUserGroupRequest(@Path("path") String path, @Path("v") String v, @Query("requestid") long requestID);


    /**
     * Carries no parameters beyond path and v.
     */
    @POST("{path}/{v}/Sns/RelateUserMembers")
    Observable<ApiResult<Object>> relateUserMembers(@Path("path") String path, @Path("v") String v);

    /**
     * Sends a single mid in the query.
     */
    @POST("{path}/{v}/Sns/RelateMember")
    Observable<ApiResult<Object>> relateMember(@Path("path") String path, @Path("v") String v, @Query("mid") long mid);

    /**
     * Sends only gid, and the reply payload is untyped.
     */
    @POST("{path}/{v}/Sns/DeleteGroup")
    Observable<ApiResult<Object>> deleteGroup(@Path("path") String path, @Path("v") String v, @Query("gid") long gid);


    /**
     * Same shape as deleteGroup: gid in the query and an untyped reply.
     */
    @POST("{path}/{v}/Sns/ExitGroup")
    Observable<ApiResult<Object>> exitGroup(@Path("path") String path, @Path("v") String v, @Query("gid") long gid);


    /**
     * A GET that takes the same gid and code pair as JoinGroupByCode. It returns an untyped
     * payload.
     */
    @GET("{path}/{v}/Sns/ValidateGroupInCode")
    Observable<ApiResult<Object>> validateGroupInCode(@Path("path") String path,
                                                      @Path("v") String v,
                                                      @Query("gid") long gid,
                                                      @Query("code") String code);

    /**
     * gid and code go in the query, and the joining Member is the request body.
     */
    @POST("{path}/{v}/Sns/JoinGroupByCode")
    Observable<ApiResult<Object>> joinGroupByCode(@Path("path") String path,
                                                  @Path("v") String v,
                                                  @Query("gid") long gid,
                                                  @Query("code") String code, @Body Member member);


    /**
     * The Java name joinGroup maps to the endpoint segment JoinGroup1. The reply payload is a
     * Boolean.
     */
    @POST("{path}/{v}/Sns/JoinGroup1")
    Observable<ApiResult<Boolean>> joinGroup(@Path("path") String path,
                                             @Path("v") String v,
                                             @Query("gid") long gid,
                                             @Body Member member);

    /**
     * requestid goes in the query, and the joining Member is the request body. The reply is a
     * Boolean.
     */
    @POST("{path}/{v}/Sns/JoinGroupByInvite")
    Observable<ApiResult<Boolean>> joinGroupByInvite(@Path("path") String path, @Path("v") String v,
                                                     @Query("requestid") long requestID,
                                                     @Body Member member);

    /**
     * Sends only requestid.
     */
    @POST("{path}/{v}/Sns/RejectGroupInvite")
    Observable<ApiResult<Object>> rejectGroupInvite(@Path("path") String path,
                                                    @Path("v") String v,
                                                    @Query("requestid") long requestID);


    /**
     * The invitee strings are serialized as the body, while gid and msg travel in the query.
     */
    @POST("{path}/{v}/Sns/InviteJoinGroup")
    Observable<ApiResult<Object>> inviteJoinGroup(@Path("path") String path,
                                                  @Path("v") String v,
                                                  @Query("gid") long gid,
                                                  @Query("msg") String msg,
                                                  @Body List<String> invitees);


    /**
     * Posts a Member as the body for group gid. The reply is a list of Member.
     */
    @POST("{path}/{v}/Sns/CreateGroupMember")
    Observable<ApiResult<List<Member>>> createGroupMember(@Path("path") String path,
                                                          @Path("v") String v,
                                                          @Query("gid") long gid,
                                                          @Body Member m);


    /**
     * Takes no parameters beyond path and v.
     */
    @GET("{path}/{v}/Sns/GetRecommendGroups")
    Observable<ApiResult<List<Groups>>> getRecommendGroups(@Path("path") String path,
                                                           @Path("v") String v);

    /**
     * Returns a list of FuncControl and takes no query parameters.
     */
    @GET("{path}/{v}/Sns/GetGroupFuncControlInfos")
    Observable<ApiResult<List<FuncControl>>> getGroupFuncControlInfos(@Path("path") String path,
                                                                      @Path("v") String v);

    /**
     * The whole Groups object is the body, and the reply is a Groups.
     */
    @POST("{path}/{v}/Sns/UpdateGroup")
    Observable<ApiResult<Groups>> updateGroup(@Path("path") String path,
                                              @Path("v") String v,
                                              @Body Groups group);

    /**
     * The Java argument getExtPer is sent under the key isGetExtPer and is always included.
     */
    @GET("{path}/{v}/Sns/GetGroupPermissions")
    Observable<ApiResult<List<GroupPermission>>> getGroupPermissions(@Path("path") String path,
                                                                     @Path("v") String v,
                                                                     @Query("isGetExtPer") boolean getExtPer);


    /**
     * Returns the list of member types and takes no parameters.
     */
    @GET("{path}/{v}/Sns/GetGroupMemberType")
    Observable<ApiResult<List<MemberType>>> getGroupMemberType(@Path("path") String path,
                                                               @Path("v") String v);


    /**
     * Returns a list of GroupRequest and takes no parameters.
     */
    @GET("{path}/{v}/Sns/GetConfirmGroupRequest")
    Observable<ApiResult<List<GroupRequest>>> getConfirmGroupRequest(@Path("path") String path,
                                                                     @Path("v") String v);

    /**
     * 加入群的模式
     */
    @GET("{path}/{v}/Sns/GetJoinGroupMode")
    Observable<ApiResult<List<GroupJMode>>> getJoinGroupMode(@Path("path") String path,
                                                             @Path("v") String v,
                                                             @Query("gID") long gid);

    /**
     * 通过动态码获取群
     */
    @GET("{path}/{v}/Sns/GetGroupByCardNo")
    Observable<ApiResult<Groups>> getGroupByCardNo(@Path("path") String path,
                                                   @Path("v") String v,
                                                   @Query("cardNo") long cardNO);


}
