/*
 * Declares the Retrofit endpoint contract for the course, pre-package and project-package calls
 * under the mct/v3 path. Each method maps one HTTP call to an RxJava 1 Observable of an ApiResult
 * envelope; Retrofit builds the implementation at runtime, nothing is sent until the Observable is
 * subscribed, and each subscription issues a fresh request. Reads use GET with @Query parameters,
 * and writes use POST with either a @Body object or an ID in the query string. Several list
 * endpoints are overloaded on one path so callers can omit filters; they share the TopSize,
 * CursorID and IsAsc trio and return a TopViewModel.
 */
package ucux.mdl.belmerex.api;

import java.util.Date;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

import ucux.core.content.net.base.ApiResult;
import ucux.entity.content.WebPageContent;
import ucux.entity.dns.TopViewModel;
import ucux.entity.sws.course.SwsCourseEditDetl;
import ucux.entity.sws.course.SwsCourseItemEditDetl;
import ucux.entity.sws.pre.PrePkgDetl;
import ucux.entity.sws.projpkg.ProjPkgQueCommit;
import ucux.entity.sws.projpkg.ProjPkgQueStudentCommit;
import ucux.entity.sws.projpkg.ProjPkgQueStudentDetl;
import ucux.entity.sws.projpkg.ProjPkgQueStudentFeedback;
import ucux.entity.sws.projpkg.ProjPkgQueTeacherDetl;
import ucux.entity.sws.projpkg.ProjPkgStuQueUnion;
import ucux.mdl.belmerex.api.model.PrePkgItemAddModel;
import ucux.mdl.belmerex.viewmodel.course.SwsCourseItemViewDetlVM;
import ucux.mdl.belmerex.viewmodel.course.SwsCourseVM;
import ucux.mdl.belmerex.viewmodel.course.SwsCourseViewDetlVM;
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgDetlVM;
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgItemVM;
import ucux.mdl.belmerex.viewmodel.projpkg.ProjPkgDetlVM;
import ucux.mdl.belmerex.viewmodel.projpkg.ProjPkgVM;

/**
 * Query keys are sent exactly as spelled, so the mix of courseID and CourseID style casing is part
 * of the wire contract: renaming a Java parameter changes nothing, but editing an annotation
 * string changes what the server receives.
 */
public interface SwsApiService {

    // region Course

    @GET("mct/v3/Course/GetCourseViewDetl")
    Observable<ApiResult<SwsCourseViewDetlVM>> getCourseViewDetl(@Query("courseID") long courseID);

    /**
     * Takes the same courseID key as the detail call above but returns a web page content wrapper
     * instead of the course view model.
     */
    @GET("mct/v3/Course/GetForwardContent")
    Observable<ApiResult<WebPageContent>> getForwardContent(@Query("courseID") long courseID);

    @GET("mct/v3/Course/GetCourseItemViewDetl")
    Observable<ApiResult<SwsCourseItemViewDetlVM>> getCourseItemViewDetl(@Query("courseItemID") long courseItemID);

    /**
     * Primitive parameters can never be null, so every numeric and boolean filter is always sent:
     * passing subjectID 0 still yields SubjectID=0 in the URL, whereas a null keyword, sDate or
     * eDate is dropped by Retrofit.
     */
    @GET("mct/v3/Course/GetCourseList")
    Observable<ApiResult<TopViewModel<SwsCourseVM>>> getCourseList(@Query("Keyword") String keyword,
                                                                   @Query("SDate") String sDate,
                                                                   @Query("EDate") String eDate,
                                                                   @Query("SubjectID") long subjectID,
                                                                   @Query("PopGradeID") long popGradeID,
                                                                   @Query("TopSize") int topSize,
                                                                   @Query("CursorID") long cursorID,
                                                                   @Query("IsAsc") boolean isAsc);

    /**
     * Takes Date objects, which Retrofit turns into query text through its string conversion
     * instead of the caller's own formatting as in the String overload; the keyword, subject and
     * grade keys are left out of the URL entirely.
     */
    @GET("mct/v3/Course/GetCourseList")
    Observable<ApiResult<TopViewModel<SwsCourseVM>>> getCourseList(@Query("SDate") Date sDate,
                                                                   @Query("EDate") Date eDate,
                                                                   @Query("TopSize") int topSize,
                                                                   @Query("CursorID") long cursorID,
                                                                   @Query("IsAsc") boolean isAsc);

    /**
     * Sends only the paging trio; Java tells these overloads apart by argument count and types, so
     * a call with three arguments always binds here.
     */
    @GET("mct/v3/Course/GetCourseList")
    Observable<ApiResult<TopViewModel<SwsCourseVM>>> getCourseList(@Query("TopSize") int topSize,
                                                                   @Query("CursorID") long cursorID,
                                                                   @Query("IsAsc") boolean isAsc);

    @GET("mct/v3/Course/GetCourseEditDetl")
    Observable<ApiResult<SwsCourseEditDetl>> getCourseEditDetl(@Query("courseID") long courseID);

    /**
     * Posts the whole edit model as the request body, serialized by the configured converter, and
     * receives the saved model back in the ApiResult.
     */
    @POST("mct/v3/Course/SaveCourseEditDetl")
    Observable<ApiResult<SwsCourseEditDetl>> saveCourseEditDetl(@Body SwsCourseEditDetl detl);

    /**
     * The ID travels in the query string of a POST rather than in a body, and the Object payload
     * type gives callers no typed result to read, only the ApiResult itself.
     */
    @POST("mct/v3/Course/RemoveCourse")
    Observable<ApiResult<Object>> removeCourse(@Query("courseID") long courseID);

    @POST("mct/v3/Course/RemoveCourseItem")
    Observable<ApiResult<Object>> removeCourseItem(@Query("courseItemID") long courseItemID);

    @GET("mct/v3/Course/GetCourseItemEditDetl")
    Observable<ApiResult<SwsCourseItemEditDetl>> getCourseItemEditDetl(@Query("courseItemID") long courseItemID);

    /**
     * Combines both styles: metaCourseID goes into the URL while the item model is serialized as
     * the request body.
     */
    @POST("mct/v3/Course/SaveCourseItemEditDetl")
    Observable<ApiResult<SwsCourseItemEditDetl>> saveCourseItemEditDetl(@Query("metaCourseID") long metaCourseID,
                                                                        @Body SwsCourseItemEditDetl detl);
    // endregion

    // region PrePkg
    @GET("mct/v3/PrePkg/GetPrePkgDetl")
    Observable<ApiResult<PrePkgDetlVM>> getPrePkgDetl(@Query("prePkgID") long prePkgID);

    /**
     * Takes a PrePkgDetl but returns a PrePkgDetlVM, so the request and response models are
     * separate types and a field added to one is not carried by the other.
     */
    @POST("mct/v3/PrePkg/SavePrePkgDetl")
    Observable<ApiResult<PrePkgDetlVM>> savePrePkgDetl(@Body PrePkgDetl detl);

    @POST("mct/v3/PrePkg/RemovePrePkg")
    Observable<ApiResult<Object>> removePrePkg(@Query("prePkgID") long prePkgID);

    /**
     * Its two String arguments are SDate and EDate, while the four-argument overload below takes a
     * single String bound to Keyword, so a keyword passed here would be sent as a start date.
     */
    @GET("mct/v3/PrePkg/GetPrePkgList")
    Observable<ApiResult<TopViewModel<PrePkgDetlVM>>> getPrePkgList(@Query("SDate") String sDate,
                                                                    @Query("EDate") String eDate,
                                                                    @Query("TopSize") int topSize,
                                                                    @Query("CursorID") long cursorID,
                                                                    @Query("IsAsc") boolean isAsc);

    /**
     * Full filter set; Java picks among the four getPrePkgList overloads by argument count alone,
     * since their counts of six, five, four and three never collide.
     */
    @GET("mct/v3/PrePkg/GetPrePkgList")
    Observable<ApiResult<TopViewModel<PrePkgDetlVM>>> getPrePkgList(@Query("Keyword") String keyword,
                                                                    @Query("SDate") String sDate,
                                                                    @Query("EDate") String eDate,
                                                                    @Query("TopSize") int topSize,
                                                                    @Query("CursorID") long cursorID,
                                                                    @Query("IsAsc") boolean isAsc);

    @GET("mct/v3/PrePkg/GetPrePkgList")
    Observable<ApiResult<TopViewModel<PrePkgDetlVM>>> getPrePkgList(@Query("Keyword") String keyword,
                                                                    @Query("TopSize") int topSize,
                                                                    @Query("CursorID") long cursorID,
                                                                    @Query("IsAsc") boolean isAsc);

    @GET("mct/v3/PrePkg/GetPrePkgList")
    Observable<ApiResult<TopViewModel<PrePkgDetlVM>>> getPrePkgList(@Query("TopSize") int topSize,
                                                                    @Query("CursorID") long cursorID,
                                                                    @Query("IsAsc") boolean isAsc);

    @GET("mct/v3/PrePkg/GetPrePkgItemList")
    Observable<ApiResult<List<PrePkgItemVM>>> getPrePkgItemList(@Query("prePkgID") long prePkgID);

    /**
     * Sends the IDs as one list in the request body rather than as repeated query keys, so [4, 9]
     * arrives as a single serialized collection.
     */
    @POST("mct/v3/PrePkg/RemovePrePkgItems")
    Observable<ApiResult<Object>> removePrePkgItems(@Body List<Long> ids);

    /**
     * Returns the added items as a list, which lets the caller update its view from the response.
     */
    @POST("mct/v3/PrePkg/AddPrePkgItems")
    Observable<ApiResult<List<PrePkgItemVM>>> addPrePkgItems(@Body PrePkgItemAddModel model);

    // endregion

    // region ProjPkg
    @GET("mct/v3/ProjPkg/GetProjPkgDetl")
    Observable<ApiResult<ProjPkgDetlVM>> getProjPkgDetl(@Query("projPkgID") long projPkgID);

    /**
     * Unlike getCourseList, SubjectID comes before the dates here; arguments must follow this
     * declaration order, and the query keys appear in the URL in the same order.
     */
    @GET("mct/v3/ProjPkg/GetProjPkgList")
    Observable<ApiResult<TopViewModel<ProjPkgVM>>> getProjPkgList(@Query("Keyword") String keyword,
                                                                  @Query("SubjectID") long subjectID,
                                                                  @Query("SDate") String sDate,
                                                                  @Query("EDate") String eDate,
                                                                  @Query("TopSize") int topSize,
                                                                  @Query("CursorID") long cursorID,
                                                                  @Query("IsAsc") boolean isAsc);

    /**
     * Both keys here start upper case, ProjPkgID and UMID, unlike the projPkgID key on
     * getProjPkgDetl.
     */
    @GET("mct/v3/ProjPkg/GetStuProjPkgQueCorrectList")
    Observable<ApiResult<ProjPkgStuQueUnion>> getStuProjPkgQueCorrectList(@Query("ProjPkgID") long projPkgID,
                                                                          @Query("UMID") long umID);

    /**
     * The student and teacher detail calls take the same ProjPkgID and Index pair and differ only
     * in path and response type; Index is sent as given, with no range check on the client side.
     */
    @GET("mct/v3/ProjPkg/GetProjPkgQueStudentDetl")
    Observable<ApiResult<ProjPkgQueStudentDetl>> getProjPkgQueStudentDetl(@Query("ProjPkgID") long projPkgID,
                                                                          @Query("Index") int index);

    @GET("mct/v3/ProjPkg/GetProjPkgQueTeacherDetl")
    Observable<ApiResult<ProjPkgQueTeacherDetl>> getProjPkgQueTeacherDetl(@Query("ProjPkgID") long projPkgID,
                                                                          @Query("Index") int index);

    /**
     * The request and response types differ: the body carries the student's commit model and the
     * reply is a feedback object.
     */
    @POST("mct/v3/ProjPkg/SaveProjPkgQueStudentDetl")
    Observable<ApiResult<ProjPkgQueStudentFeedback>> saveProjPkgQueStudentDetl(@Body ProjPkgQueStudentCommit model);

    /**
     * isCommit is a primitive boolean, so IsCommit is always sent as true or false and this
     * overload has no way to leave that filter out.
     */
    @GET("mct/v3/ProjPkg/GetProjPkgQueCommitList")
    Observable<ApiResult<TopViewModel<ProjPkgQueCommit>>> getProjPkgQueCommitList(@Query("ProjPkgItemID") long projPkgItemID,
                                                                                  @Query("IsCommit") boolean isCommit,
                                                                                  @Query("TopSize") int topSize,
                                                                                  @Query("CursorID") long cursorID,
                                                                                  @Query("IsAsc") boolean isAsc);
    // endregion
}
