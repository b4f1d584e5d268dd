/*
 * Declares the Retrofit endpoints under the SubApp controller for listing, describing and saving
 * sub apps and extension plugins, both for the user and for a group. It also declares a host check
 * and a scene list. Calls for the user take only path and v, while calls for a group add gID.
 * Lists or a SubAppSaveUnion travel as the body through the configured converter.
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
import ucux.entity.common.ExtPlugin;
import ucux.entity.common.PlugScense;
import ucux.entity.common.SubApp;
import ucux.entity.common.SubAppDetail;
import ucux.entity.common.SubAppFullModel;
import ucux.entity.common.SubAppSaveUnion;

/**
 * Stateless. It is implemented by a Retrofit instance that has an RxJava 1 call adapter.
 */
public interface SubAppService {
    @GET("{path}/{v}/SubApp/GetExtPlugins")
    Observable<ApiResult<List<ExtPlugin>>> getExtPlugins(@Path("path") String path, @Path("v") String v);


    @GET("{path}/{v}/SubApp/GetFoundSubApps")
    Observable<ApiResult<List<SubApp>>> getFoundSubApps(@Path("path") String path, @Path("v") String v);


    /**
     * The endpoint segment is GetSubAppDetl. It returns a list of SubAppDetail for a single
     * subAppID.
     */
    @GET("{path}/{v}/SubApp/GetSubAppDetl")
    Observable<ApiResult<List<SubAppDetail>>> getSubAppDetail(@Path("path") String path, @Path("v") String v, @Query("subAppID") long subAppID);

    @GET("{path}/{v}/SubApp/GetUserForSelectedSubApps")
    Observable<ApiResult<List<SubApp>>> getUserForSelectedSubApps(@Path("path") String path, @Path("v") String v);

    @GET("{path}/{v}/SubApp/GetUserSavedSubApps")
    Observable<ApiResult<List<SubApp>>> getUserSavedSubApps(@Path("path") String path, @Path("v") String v);


    /**
     * The SubAppSaveUnion is serialized as the request body, and the reply is a list of SubApp.
     */
    @POST("{path}/{v}/SubApp/SaveUserSubAppAndCatgs")
    Observable<ApiResult<List<SubApp>>> saveUserSubAppAndCatgs(@Path("path") String path, @Path("v") String v, @Body SubAppSaveUnion body);


    /**
     * The list of SubApp is the body, with no query parameters.
     */
    @POST("{path}/{v}/SubApp/SaveUserSubApps")
    Observable<ApiResult<List<SubApp>>> saveUserSubApps(@Path("path") String path, @Path("v") String v, @Body List<SubApp> body);


    /**
     * The group id is sent under the key gID.
     */
    @GET("{path}/{v}/SubApp/GetGrpForSelectedSubApps")
    Observable<ApiResult<List<SubApp>>> getGroupForSelectedSubApps(@Path("path") String path, @Path("v") String v, @Query("gID") long gid);

    /**
     * The endpoint segment starts in lowercase, as getGrpSavedSubApps, unlike the other segments
     * here.
     */
    @GET("{path}/{v}/SubApp/getGrpSavedSubApps")
    Observable<ApiResult<List<SubApp>>> getGrpSavedSubApps(@Path("path") String path, @Path("v") String v, @Query("gID") long gid);


    /**
     * hostUrl is a query value, so Retrofit URL-encodes it before sending. A null value drops the
     * parameter.
     */
    @GET("{path}/{v}/SubApp/IsTrustHost")
    Observable<ApiResult<Boolean>> isTrustHost(@Path("path") String path, @Path("v") String v, @Query("hostUrl") String hostUrl);

    @GET("{path}/{v}/SubApp/GetAllScenses")
    Observable<ApiResult<List<PlugScense>>> getAllScenses(@Path("path") String path, @Path("v") String v);

    /**
     * The group id goes in the query as gID, and the list of SubApp is the body.
     */
    @POST("{path}/{v}/SubApp/SaveGrpSubApps")
    Observable<ApiResult<List<SubApp>>> saveGroupSubApps(@Path("path") String path, @Path("v") String v,
                                                         @Query("gID") long gid, @Body List<SubApp> saveUnion);


    /**
     * all sub apps and plugins
     */
    @GET("{path}/{v}/SubApp/GetAllSubAppAndExtPlugin")
    Observable<ApiResult<SubAppFullModel>> getAllSubAppAndExtPlugin(@Path("path") String path, @Path("v") String v);

}
