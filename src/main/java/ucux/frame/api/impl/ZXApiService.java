/*
 * Declares two GET endpoints that take only path and v. One returns ZiXunModule entries from
 * BaseH5, and the other returns an OSSConfig from FileGW.
 */
package ucux.frame.api.impl;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

import ucux.core.content.net.base.ApiResult;
import ucux.entity.base.ZiXunModule;
import ucux.entity.common.fileshare.OSSConfig;

public interface ZXApiService {

    @GET("{path}/{v}/BaseH5/GetModules")
    Observable<ApiResult<List<ZiXunModule>>> getZiXunModules(@Path("path") String path, @Path("v") String v);

    @GET("{path}/{v}/FileGW/GetOSSAccessToken")
    Observable<ApiResult<OSSConfig>> getOSSAccessToken(@Path("path") String path, @Path("v") String v);
}
