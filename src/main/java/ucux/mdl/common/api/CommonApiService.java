/*
 * Declares Retrofit endpoints, each returning an RxJava Observable, for fetching advertisements,
 * reporting ad responses, loading cloud settings and reading app start configuration. Most
 * relative paths begin with the {path} and {v} segments, filled from the first two arguments, so
 * every caller supplies the service prefix and API version. getStartConfigs instead uses a fixed
 * public/v3 path. Every result except responseAd is wrapped in ApiResult.
 */
package ucux.mdl.common.api;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

import ucux.core.content.net.base.ApiResult;
import ucux.entity.common.AD;
import ucux.entity.common.ADResponse;
import ucux.entity.common.CloudSettingApiModel;
import ucux.mdl.common.api.model.AppStartApiModel;

public interface CommonApiService {

    /**
     * typeID and cnt go out as query parameters under exactly those names.
     */
    @GET("{path}/{v}/AD/GetADListByType")
    Observable<ApiResult<List<AD>>> getADListByType(
            @Path("path") String path,
            @Path("v") String v,
            @Query("typeID") int typeId,
            @Query("cnt") int cnt
    );

    @GET("{path}/{v}/AD/GetBannerADList")
    Observable<ApiResult<List<AD>>> getBannerADList(
            @Path("path") String path,
            @Path("v") String v,
            @Query("deviceType") int deviceType,
            @Query("adTypeID") int adTypeID,
            @Query("deviceAndEnvInfo") String deviceAndEnvInfo
    );

    /**
     * Unlike the other ad queries, this one also sends a caller-supplied value in an HTTP header
     * named cloud.
     */
    @GET("{path}/{v}/AD/GetLogonOpeningAD")
    Observable<ApiResult<List<AD>>> getLogonOpeningAD(
            @Path("path") String path,
            @Path("v") String v,
            @Header("cloud") String cloud,
            @Query("deviceType") int deviceType,
            @Query("deviceAndEnvInfo") String deviceAndEnvInfo
    );

    @GET("{path}/{v}/AD/GetOpeningAD")
    Observable<ApiResult<List<AD>>> getOpeningAD(
            @Path("path") String path,
            @Path("v") String v,
            @Query("deviceType") int deviceType,
            @Query("appVer") String appVer,
            @Query("deviceAndEnvInfo") String deviceAndEnvInfo
    );

    /**
     * Looks up a single ad by its id, sent as the ID query parameter, and returns one AD rather
     * than a list.
     */
    @GET("{path}/{v}/AD/GetADByID")
    Observable<ApiResult<AD>> getADById(
            @Path("path") String path,
            @Path("v") String v,
            @Query("ID") long adId
    );

    /**
     * Sends the whole ADResponse list as the request body in a single POST rather than one call
     * per entry.
     */
    @POST("{path}/{v}/AD/AddADHubDetail")
    Observable<ApiResult<Object>> AddADHubDetail(
            @Path("path") String path,
            @Path("v") String v,
            @Body List<ADResponse> args
    );

    // 响应点击事件
    @GET
    Observable<Object> responseAd(@Header("User-Agent") String cookie,
                                  @Url String url);

    // 获取设备参数信息
    @GET("{path}/{v}/Common/GetCloudSettings")
    Observable<ApiResult<List<CloudSettingApiModel>>> getCloudSettings(@Path("path") String path, @Path("v") String v);

    //获取app启动配置信息
    @GET("public/v3/AppStart/GetStartConfigs")
    Observable<ApiResult<AppStartApiModel>> getStartConfigs(@Query("deviceType") int deviceType,
                                                            @Query("appVer") String appVer,
                                                            @Query("deviceAndEnvInfo") String deviceAndEnvInfo);
}
