/*
 * Declares Retrofit endpoints under the Ext controller: lookups for a group, a floating setting, a
 * home page, custom SDs and user details, plus one command call. Retrofit builds the
 * implementation from the annotations. Every method fills the {path} and {v} URL segments from its
 * first two arguments and yields an rx Observable of ApiResult around the typed payload.
 */
package ucux.frame.api.impl;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import ucux.core.content.net.base.ApiResult;
import ucux.entity.base.FloatSetting;
import ucux.entity.common.HomeWebPage;
import ucux.entity.common.diplaytmp.UserExtraDetail;
import ucux.entity.relation.contact.GroupDetail;
import ucux.entity.session.sd.AppSD;

public interface OtherService {

    /**
     * The argument named version fills the {path} segment. For example, path "a", v "v3" and gID 7
     * request a/v3/Ext/GetGroupInfo?gid=7 against the base URL.
     */
    @GET("{path}/{v}/Ext/GetGroupInfo")
    Observable<ApiResult<GroupDetail>> getGroupInfo(@Path("path") String version,
                                                @Path("v") String v,
                                                @Query("gid") long gID);

    @GET("{path}/{v}/Ext/GetSysFloatSetting")
    Observable<ApiResult<FloatSetting>> getSysFloatSetting(@Path("path") String version,
                                                           @Path("v") String v,
                                                           @Query("scene") int scene);

    @GET("{path}/{v}/Ext/GetHomeWebPage")
    Observable<ApiResult<HomeWebPage>> getHomeWebPage(@Path("path") String path,
                                                      @Path("v") String v);

    @GET("{path}/{v}/Ext/GetCustomSDs")
    Observable<ApiResult<List<AppSD>>> getCustomSds(@Path("path") String path,
                                                    @Path("v") String v);

    /**
     * This is the only POST here, and it sends no body: action and param travel as query
     * parameters. Retrofit leaves a null String out of the query.
     */
    @POST("{path}/{v}/Ext/DoSystemCommand")
    Observable<ApiResult<Object>> doSystemCommand(@Path("path") String path,
                                                  @Path("v") String v,
                                                  @Query("action") String action,
                                                  @Query("param") String param);

    @GET("{path}/{v}/Ext/GetUserExtraDetail")
    Observable<ApiResult<List<UserExtraDetail>>> getUserExtraDetail(@Path("path") String path,
                                                                    @Path("v") String v,
                                                                    @Query("targetUID") long targetUID);
}
