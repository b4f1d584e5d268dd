/*
 * Declares the Retrofit endpoints for courses, learning records and forum posts, each returning an
 * RxJava Observable that emits an ApiResult wrapper. Most paths take a caller-supplied version
 * segment through @Path, but initZQReadUser and getCourseDetail have v3 fixed in the path. Most
 * paged lists send pageSize and pageIndex and get back a PageViewModel. getForumReplies instead
 * pages by a count and a minimum ID and returns a plain list. Forum posts and replies share the
 * Forum type, both as request body and as result.
 */
package ucux.mdl.ygxy.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable
import ucux.core.content.net.base.ApiResult
import ucux.mdl.ygxy.forum.model.Forum
import ucux.mdl.ygxy.forum.model.ForumReply
import ucux.mdl.ygxy.mine.GtaMine
import ucux.mdl.ygxy.model.Course
import ucux.mdl.ygxy.model.CourseDetailApiModel
import ucux.mdl.ygxy.model.CourseFilter
import ucux.mdl.ygxy.model.CoursePageFilter
import ucux.mdl.ygxy.model.CourseRate1
import ucux.mdl.ygxy.model.CourseSeries
import ucux.mdl.ygxy.model.CourseSeriesDetail
import ucux.mdl.ygxy.model.EnterpriseGrow
import ucux.pb.PageViewModel

interface GtaApiService {

    /**
     * The wrapped GtaMine is nullable, so callers must handle a successful result with no data.
     */
    @GET("gta/{version}/GTA/GetMine")
    fun getMine(@Path("version") version: String): Observable<ApiResult<GtaMine?>>

    /**
     * The series id goes in the query string here, not in the path as it does for
     * getCourseSeriesDetail.
     */
    @GET("gta/{version}/GTA/GetPageSeriesCourses")
    fun getPageSeriesCourses(@Path("version") version: String
                             , @Query("id") id: Long
                             , @Query("pageSize") pageSize: Int
                             , @Query("pageIndex") pageIndex: Int
    ): Observable<ApiResult<PageViewModel<Course>?>>

    /**
     * module picks the forum section; MdlForum defines MODULE_RECOMMEND as 0 and
     * MODULE_INDUSTRY_REPORT as 1 for the same kind of value.
     */
    @GET("fblog/{version}/Forum/GetForums")
    fun getForums(@Path("version") version: String
                  , @Query("pageSize") pageSize: Int
                  , @Query("pageIndex") pageIndex: Int
                  , @Query("module") module: Int
    ): Observable<ApiResult<PageViewModel<Forum>>>

    /**
     * New posts and replies use this one endpoint with the same Forum body, and the saved Forum
     * comes back in the result.
     */
    @POST("fblog/{version}/Forum/AddForumOrReply")
    fun addForumOrReply(@Path("version") version: String
                        , @Body body: Forum
    ): Observable<ApiResult<Forum>>

    /**
     * The forum id goes in the path; isFollow true follows it and false unfollows it through the
     * same call.
     */
    @POST("fblog/{version}/Forum/SetUserFollow/{id}")
    fun setUserFollow(@Path("version") version: String
                      , @Path("id") id: Long
                      , @Query("isFollow") isFollow: Boolean
    ): Observable<ApiResult<Any?>>

    /**
     * The same delete endpoint serves both posts and replies, selected only by the id in the path.
     */
    @POST("fblog/{version}/Forum/DelForumOrReply/{id}")
    fun delForumOrReply(@Path("version") version: String
                        , @Path("id") id: Long
    ): Observable<ApiResult<Any>>

    @GET("fblog/{version}/Forum/GetForum/{id}")
    fun getForum(@Path("version") version: String
                 , @Path("id") id: Long
    ): Observable<ApiResult<Forum?>>

    /**
     * The Kotlin parameter pageSize is sent as the cnt query key, and minID acts as a cursor in
     * place of a page index. The result is a bare List rather than a PageViewModel.
     */
    @GET("fblog/{version}/Forum/getForumReplies")
    fun getForumReplies(@Path("version") version: String
                        , @Query("forumID") forumID: Long
                        , @Query("cnt") pageSize: Int
                        , @Query("minID") minID: Long
    ): Observable<ApiResult<List<Forum>?>>

    /**
     * cursor is an Int, unlike the Long ids used elsewhere; the result also carries HasNext and
     * HasPrev.
     */
    @GET("fblog/{version}/Forum/GetReply/{id}")
    fun getReply(@Path("version") version: String
                 , @Path("id") id: Long
                 , @Query("cursor") cursor: Int
    ): Observable<ApiResult<ForumReply?>>

    @GET("fblog/{version}/Forum/GetUserFollowForums")
    fun getUserFollowForums(@Path("version") version: String
                            , @Query("pageSize") pageSize: Int
                            , @Query("pageIndex") pageIndex: Int
    ): Observable<ApiResult<PageViewModel<Forum>>>

    /**
     * Takes no arguments, and its path is fixed to v3 instead of using a version segment.
     */
    @POST("gta/v3/GTA/InitZQReadUser")
    fun initZQReadUser(): Observable<ApiResult<Any?>>


    @GET("gta/{version}/GTA/GetUserLearns")
    fun getUserLearns(@Path("version") version: String
                      , @Query("pageSize") pageSize: Int
                      , @Query("pageIndex") pageIndex: Int
    ): Observable<ApiResult<PageViewModel<CourseRate1>?>>

    /**
     * All ids go in the request body as a list, so one call deletes several learning records.
     */
    @POST("gta/{version}/GTA/DelUserLearns")
    fun delUserLearns(@Path("version") version: String
                      ,@Body ids: List<Long>
    ): Observable<ApiResult<Any>>

    @GET("fblog/{version}/Forum/GetUserReplies")
    fun getUserReplies(@Path("version") version: String
                       , @Query("pageSize") pageSize: Int
                       , @Query("pageIndex") pageIndex: Int
    ): Observable<ApiResult<PageViewModel<Forum>>>

    @GET("fblog/{version}/Forum/GetUserPublishForums")
    fun getUserPublishForums(@Path("version") version: String
                             , @Query("pageSize") pageSize: Int
                             , @Query("pageIndex") pageIndex: Int
    ): Observable<ApiResult<PageViewModel<Forum>>>

    /**
     * This is the only course lookup with no version argument; it always hits the v3 path.
     */
    @GET("gta/v3/GTA/GetCourseDetail/{id}")
    fun getCourseDetail(@Path("id") id: Long): Observable<ApiResult<CourseDetailApiModel?>>

    @GET("gta/{version}/GTA/GetCourseSeries")
    fun getCourseSeries(@Path("version") version: String
                        , @Query("id") id: Long
    ): Observable<ApiResult<CourseSeries?>>

    /**
     * Here the id is a String path segment, unlike the Long ids of the other endpoints, and type
     * is a query value.
     */
    @GET("gta/{version}/GTA/GetCourseSeriesDetail/{id}")
    fun getCourseSeriesDetail(@Path("version") version: String
                              , @Path("id") id: String
                              , @Query("type") type: String
    ): Observable<ApiResult<CourseSeriesDetail?>>

    @GET("gta/{version}/GTA/GetEnterpriseGrowth")
    fun getEnterpriseGrowth(@Path("version") version: String
    ): Observable<ApiResult<EnterpriseGrow?>>

    @GET("gta/{version}/GTA/GetCourseFilters")
    fun getCourseFilters(@Path("version") version: String
    ): Observable<ApiResult<List<CourseFilter>>>

    /**
     * The request is a POST even though it only reads data, because the CoursePageFilter is sent
     * as the request body.
     */
    @POST("gta/{version}/GTA/GetCoursesByFilters")
    fun getCoursesByFilters(@Path("version") version: String
                            , @Body body: CoursePageFilter
    ): Observable<ApiResult<PageViewModel<Course>?>>

    /**
     * Retrofit URL-encodes text as a query value, so free-form search input can be passed as is.
     */
    @GET("gta/{version}/GTA/GetCoursesByText")
    fun getCoursesByText(@Path("version") version: String
                         , @Query("text") text: String
                         , @Query("pageSize") pageSize: Int
                         , @Query("pageIndex") pageIndex: Int
    ): Observable<ApiResult<PageViewModel<Course>?>>
}
