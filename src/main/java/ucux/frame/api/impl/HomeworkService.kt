package ucux.frame.api.impl

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

import ucux.entity.homework.ExplainDetail
import ucux.entity.homework.Homework
import ucux.frame.api.HomeworkApi

/**
 * The homework server's endpoints. Every request carries its parameters as one JSON text in the
 * "data" field; the reply is an ApiResult envelope of this server (code 0 is success).
 */
interface HomeworkService {

    class ApiResult<T> {
        var code: Int = 0
        var msg: String? = null
        var data: T? = null
    }

    @FormUrlEncoded
    @POST("homework/detail")
    fun getHomeworkDetail(@Field("data") json: String): Observable<ApiResult<Homework>>

    @FormUrlEncoded
    @POST("homework/explain")
    fun getHomeworkExplain(@Field("data") json: String): Observable<ApiResult<ExplainDetail>>

    @FormUrlEncoded
    @POST("homework/adopt")
    fun adopt(@Field("data") json: String): Observable<ApiResult<Any>>

    @FormUrlEncoded
    @POST("homework/refuse")
    fun refuse(@Field("data") json: String): Observable<ApiResult<Any>>

    @FormUrlEncoded
    @POST("homework/feedbackreasons")
    fun getFeedbackReasons(@Field("data") json: String): Observable<ApiResult<List<HomeworkApi.Reason>>>

    @FormUrlEncoded
    @POST("homework/complaint")
    fun complaintHomework(@Field("data") json: String): Observable<ApiResult<Any>>

    @FormUrlEncoded
    @POST("homework/ask")
    fun appendHomeworkAsk(@Field("data") json: String): Observable<ApiResult<Any>>

    /**
     * The ask with its sound files, as a multipart body; the JSON goes in the query.
     */
    @POST("homework/ask")
    fun appendHomeworkAsk(@Query("data") json: String, @Body files: MultipartBody): Observable<ApiResult<Any>>
}
