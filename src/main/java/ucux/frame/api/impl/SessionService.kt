/*
 * Declares the Retrofit calls for cloud sessions: the full list, one session by sdid, its
 * messages, and deleting messages up to an ID. Each returns an RxJava Observable of ApiResult.
 * Because path and v come first and have defaults, Kotlin callers give sdid and maxMsgID by name,
 * e.g. getCloudSD(sdid = id). Java callers pass every argument.
 */
package ucux.frame.api.impl

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Observable

import ucux.core.content.net.base.ApiResult
import ucux.entity.session.sd.AppSD
import ucux.entity.session.sd.CloudSDMsg
import ucux.frame.network.ApiProvider

/**
 * Cloud session (研友圈) endpoints. As in the other services, path and v fill the "{path}/{v}"
 * prefix of every URL; they default to the sns path at the current version.
 */
interface SessionService {

    /**
     * Takes no sdid and returns every session at once.
     */
    @GET("{path}/{v}/Sns/GetCloudSDs")
    fun getCloudSDs(@Path("path") path: String = ApiProvider.PATH_SNS,
                    @Path("v") v: String = ApiProvider.VERSION): Observable<ApiResult<List<AppSD>>>

    @GET("{path}/{v}/Sns/GetCloudSD")
    fun getCloudSD(@Path("path") path: String = ApiProvider.PATH_SNS,
                   @Path("v") v: String = ApiProvider.VERSION,
                   @Query("sdid") sdid: Long): Observable<ApiResult<AppSD>>

    /**
     * Answers one CloudSDMsg object for the session, not a list.
     */
    @GET("{path}/{v}/Sns/GetCloudSDMsgs")
    fun getCloudSDMsgs(@Path("path") path: String = ApiProvider.PATH_SNS,
                       @Path("v") v: String = ApiProvider.VERSION,
                       @Query("sdid") sdid: Long): Observable<ApiResult<CloudSDMsg>>

    /**
     * Deletes the messages whose ID is at most maxMsgID.
     */
    @POST("{path}/{v}/Sns/DelCloudSDMsg")
    fun delCloudSDMsg(@Path("path") path: String = ApiProvider.PATH_SNS,
                      @Path("v") v: String = ApiProvider.VERSION,
                      @Query("sdid") sdid: Long,
                      @Query("maxMsgID") maxMsgID: Long): Observable<ApiResult<Any>>
}
