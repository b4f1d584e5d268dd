/*
 * Declares the Retrofit endpoints of the PM controller for creating, looking up, joining, editing,
 * moderating and leaving group and private message sessions. Every method puts its first two
 * arguments into the {path} and {v} URL segments and passes ids, flags and texts as query
 * parameters. A request body is used only for session creation, the member uid list and the
 * pmsMids string. Each method returns an rx Observable of ApiResult. Where the payload is Object,
 * callers can inspect only the ApiResult wrapper; the other methods return a session, member or
 * result model.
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
import ucux.entity.session.pm.PMSMSessionSample;
import ucux.entity.session.pm.PMSMembers;
import ucux.entity.session.pm.PMSessionAndAppSD;
import ucux.entity.session.pm.PMSessionAndMembersModel;
import ucux.entity.session.pm.PMSessionResult;

/**
 * 业务消息接口
 */

public interface PmApiService {

    /**
     * The Retrofit converter serialises the whole PMSMSessionSample as the request body. The reply
     * carries the session together with its AppSD data.
     */
    @POST("{path}/{v}/PM/CreateGrpPMS")
    Observable<ApiResult<PMSessionAndAppSD>> createGrpPMS(@Path("path") String path,
                                                        @Path("v") String v,
                                                        @Body PMSMSessionSample pmsSeSample);

    /**
     * Mixes a query value and a body: pmsID goes in the URL, while pmsMids, a single String, is
     * sent as the request body through the converter.
     */
    @POST("{path}/{v}/PM/GetPMSessionAndMembers")
    Observable<ApiResult<PMSessionAndMembersModel>> getPMSessionAndMembers(@Path("path") String path,
                                                       @Path("v") String v,
                                                       @Query("pmsID") long pmsID,
                                                       @Body String pmsMids);

    /**
     * Paging is keyed by the maxID and cnt query values rather than by a page index. The Java
     * argument maxMID is sent under the key maxID.
     */
    @GET("{path}/{v}/PM/GetGrpPMSMembers")
    Observable<ApiResult<List<PMSMembers>>> getGrpPMSMembers(@Path("path") String path,
                                                            @Path("v") String v,
                                                            @Query("pmsID") long pmsID,
                                                            @Query("maxID") long maxMID,
                                                            @Query("cnt") int cnt);

    @GET("{path}/{v}/PM/GetGrpPMSList")
    Observable<ApiResult<List<PMSessionAndAppSD>>> getGrpPMSList(@Path("path") String path,
                                                               @Path("v") String v);

    /**
     * Looks up one session by pmsID and returns the same PMSessionAndAppSD shape as createGrpPMS
     * and the other single-session lookups.
     */
    @GET("{path}/{v}/PM/GetPMSByID")
    Observable<ApiResult<PMSessionAndAppSD>> getPMSByID(
            @Path("path") String path,
            @Path("v") String v,
            @Query("pmsID") long pmsId
    );

    @POST("{path}/{v}/PM/ResolveGrpPMS")
    Observable<ApiResult<Object>> resolveGrpPMS(@Path("path") String path,
                                                @Path("v") String v,
                                                @Query("pmsID") long pmsID);

    @POST("{path}/{v}/PM/RetryJoinIMGrp")
    Observable<ApiResult<Object>> retryJoinIMGrp(@Path("path") String path,
                                                 @Path("v") String v,
                                                 @Query("pmsID") long pmsID);

    /**
     * Unlike retryJoinIMGrp, this takes no pmsID; only the two path segments are filled.
     */
    @POST("{path}/{v}/PM/RetryRegisterIMUser")
    Observable<ApiResult<Object>> retryRegisterIMUser( @Path("path") String path,
                                                       @Path("v") String v);

    /**
     * Texts such as name travel as query parameters, so Retrofit percent-encodes them in the URL.
     * A null name is left out of the query.
     */
    @POST("{path}/{v}/PM/ModifyGrpPMSName")
    Observable<ApiResult<Object>> modifyGrpPMSName(@Path("path") String path,
                                                   @Path("v") String v,
                                                   @Query("pmsID") long pmsID,
                                                   @Query("name") String name);

    @POST("{path}/{v}/PM/ModifyUNameInGrpPMS")
    Observable<ApiResult<Object>> modifyUNameInGrpPMS(@Path("path") String path,
                                                   @Path("v") String v,
                                                   @Query("pmsID") long pmsID,
                                                   @Query("nickName") String nickName);

    @POST("{path}/{v}/PM/RemoveGrpPMSMember")
    Observable<ApiResult<Object>> removeGrpPMSMember(@Path("path") String path,
                                                    @Path("v") String v,
                                                    @Query("pmsID") long pmsID,
                                                     @Query("membUID") long membUID);

    @POST("{path}/{v}/PM/ModifyGrpPMSDesc")
    Observable<ApiResult<Object>> modifyGrpPMSDesc(@Path("path") String path,
                                                   @Path("v") String v,
                                                   @Query("pmsID") long pmsID,
                                                   @Query("desc") String desc);

    /**
     * The argument named desc is sent under the query key pic.
     */
    @POST("{path}/{v}/PM/ModifyGrpPMSPic")
    Observable<ApiResult<Object>> modifyGrpPMSPic(@Path("path") String path,
                                                  @Path("v") String v,
                                                  @Query("pmsID") long pmsID,
                                                  @Query("pic") String desc);

    /**
     * devType is sent as the policy query value. invCode is a String, so passing null omits it
     * from the request.
     */
    @POST("{path}/{v}/PM/ModifyGrpPMSPolicy")
    Observable<ApiResult<Object>> modifyGrpPMSPolicy(@Path("path") String path,
                                                     @Path("v") String v,
                                                     @Query("pmsID") long pmsID,
                                                     @Query("policy") int devType,
                                                     @Query("invCode") String invCode);

    @POST("{path}/{v}/PM/QuitFrmGrpPMS")
    Observable<ApiResult<Object>> quitFrmGrpPMS(
            @Path("path") String path,
            @Path("v") String v,
            @Query("pmsID") long pmsID
    );
    /**
     * Either SID string may be null. In that case Retrofit omits that query key and sends only
     * targetUID and the other SID.
     */
    @GET("{path}/{v}/PM/GetPrvtPMSByUser")
    Observable<ApiResult<PMSessionAndAppSD>> getPrvtPMSByUser(
            @Path("path") String path,
            @Path("v") String v,
            @Query("targetUID") long targetUID,
            @Query("frmSID") String frmSID,
            @Query("targetSID") String targetSID
    );

    @GET("{path}/{v}/PM/GetGrpPMSByNo")
    Observable<ApiResult<PMSessionAndAppSD>> getGrpPMSByNo(
            @Path("path") String path,
            @Path("v") String v,
            @Query("pmsNo") String pmsNo
    );
    /**
     * Finds a group session from a group id plus gExtType. Both are primitives, so both are always
     * present in the query.
     */
    @GET("{path}/{v}/PM/GetGrpPMSByCompGID")
    Observable<ApiResult<PMSessionAndAppSD>> getGrpPMSByCompGID(
            @Path("path") String path,
            @Path("v") String v,
            @Query("gID") long gID,
            @Query("gExtType") int gExtType
    );

    /**
     * The boolean reaches the URL as the text true or false. This setter returns a
     * PMSessionAndAppSD rather than an Object payload.
     */
    @POST("{path}/{v}/PM/SetPMSNoDisturb")
    Observable<ApiResult<PMSessionAndAppSD>> setPMSNoDisturb(
            @Path("path") String path,
            @Path("v") String v,
            @Query("pmsID") long pmsID,
            @Query("noDisturb") boolean noDisturb
    );

    @POST("{path}/{v}/PM/SaveGrpPMS")
    Observable<ApiResult<Object>> saveGrpPMS(
            @Path("path") String path,
            @Path("v") String v,
            @Query("pmsID") long pmsID,
            @Query("isSave") boolean isSave
    );

    @POST("{path}/{v}/PM/TransferGrpPMS")
    Observable<ApiResult<Object>> transferGrpPMS(
            @Path("path") String path,
            @Path("v") String v,
            @Query("pmsID") long pmsID,
            @Query("newMembUID") long newMembUID
    );

    /**
     * The member uids go as the request body through the converter, while pmsID stays in the
     * query. The reply is the session model with its members.
     */
    @POST("{path}/{v}/PM/AddGrpPMSMembers")
    Observable<ApiResult<PMSessionAndMembersModel>> addGrpPMSMembers(
            @Path("path") String path,
            @Path("v") String v,
            @Query("pmsID") long pmsID,
            @Body List<Long> membUids
    );

    /**
     * Sets the forbid flag on the whole session and returns a PMSessionResult. forbidPMSMember
     * below sends the same flag for one member and returns that PMSMembers.
     */
    @POST("{path}/{v}/PM/ForbidPMSession")
    Observable<ApiResult<PMSessionResult>> forbidPMSession(
            @Path("path") String path,
            @Path("v") String v,
            @Query("pmsID") long pmsID,
            @Query("isForbid") boolean isForbid
    );

    @POST("{path}/{v}/PM/ForbidPMSMember")
    Observable<ApiResult<PMSMembers>> forbidPMSMember(
            @Path("path") String path,
            @Path("v") String v,
            @Query("pmsID") long pmsID,
            @Query("membUID") long membUID,
            @Query("isForbid") boolean isForbid
    );

    /**
     * invCode is optional in the URL: a null String leaves the key out, while pmsID is always
     * sent.
     */
    @POST("{path}/{v}/PM/ApplyGrpPMSMember")
    Observable<ApiResult<Object>> applyGrpPMSMember(
            @Path("path") String path,
            @Path("v") String v,
            @Query("pmsID") long pmsID,
            @Query("invCode") String invCode
    );

    /**
     * Keyed by reqID rather than pmsID, with pass as a boolean query value. The reply is a
     * PMSMembers.
     */
    @POST("{path}/{v}/PM/ApproveGrpPMSMember")
    Observable<ApiResult<PMSMembers>> approveGrpPMSMember(
            @Path("path") String path,
            @Path("v") String v,
            @Query("reqID") long reqID,
            @Query("pass") boolean pass
    );
}
