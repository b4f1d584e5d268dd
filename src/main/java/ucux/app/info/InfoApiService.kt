/*
 * Declares the Retrofit endpoints under info/v3/Info for homework feedback and rectify records,
 * and InfoApi wraps every one of them. Each call returns an Observable of ApiResult. Plain ids
 * travel as query parameters, while saved records go as a request body.
 */
package ucux.app.info

import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import ucux.app.info.model.HomeworkFeedbackDetlAM
import ucux.app.info.model.HomeworkFeedbackUnionAM
import ucux.app.info.model.HomeworkRectifyDetlAM
import ucux.core.content.net.base.ApiResult

interface InfoApiService {

    @GET("info/v3/Info/GetHomeworkRvMbrList")
    fun getHomeworkRvMbrList(@Query(value = "infoID") infoID: Long,
                             @Query(value = "gID") gID: Long): Observable<ApiResult<HomeworkFeedbackUnionAM>>

    @POST("info/v3/Info/SaveHomeworkFeedback")
    fun saveHomeworkFeedback(@Body body: HomeworkFeedbackDetlAM): Observable<ApiResult<HomeworkFeedbackDetlAM>>

    /**
     * The Boolean query is written as the text true or false, and the body is serialized by
     * whichever converter the Retrofit instance was built with.
     */
    @POST("info/v3/Info/SaveHomeworkRectify")
    fun saveHomeworkRectify(@Query(value = "isUnited") isUnited: Boolean,
                            @Body body: HomeworkRectifyDetlAM): Observable<ApiResult<HomeworkRectifyDetlAM>>

    @GET("info/v3/Info/GetHomeworkFeedback")
    fun getHomeworkFeedback(@Query(value = "infoID") infoID: Long,
                            @Query(value = "gID") gID: Long,
                            @Query(value = "rvUID") rvUID: Long): Observable<ApiResult<HomeworkFeedbackDetlAM>>

    @GET("info/v3/Info/GetHomeworkSingleRectify")
    fun getHomeworkSingleRectify(@Query(value = "infoID") infoID: Long,
                                 @Query(value = "gID") gID: Long,
                                 @Query(value = "rvUID") rvUID: Long): Observable<ApiResult<HomeworkRectifyDetlAM>>

    @GET("info/v3/Info/GetHomeworkUnitedRectify")
    fun getHomeworkUnitedRectify(@Query(value = "infoID") infoID: Long): Observable<ApiResult<HomeworkRectifyDetlAM>>

    /**
     * Both remove calls are POST requests that carry only query parameters and no body, and their
     * result payload is typed Any.
     */
    @POST("info/v3/Info/RmvHomeworkUnitedRectify")
    fun rmvHomeworkUnitedRectify(@Query(value = "infoID") infoID: Long): Observable<ApiResult<Any>>

    @POST("info/v3/Info/RmvHomeworkFeedback")
    fun rmvHomeworkFeedback(@Query(value = "infoID") infoID: Long, @Query(value = "gID") gID: Long, @Query(value = "rvUID") rvUID: Long): Observable<ApiResult<Any>>

}
