/*
 * Wraps calls to the Retrofit interface LiveApiService in static methods that return RxJava
 * Observables for courses, comments, orders, live push and playback, cameras and screen casting.
 * Each method first calls checkService, which builds the single shared service from ApiClient's
 * Retrofit instance the first time it is needed. It then calls one service method and flatMaps the
 * result through ApiCheckResultFunc, or ApiCheckResultFunc2 in one case, passing
 * ApiConfig.RET_DEF_HANDLER everywhere except getCameraDetailAsync. The static service field is
 * the only shared state; the methods keep nothing between calls and hand back the chain without
 * subscribing to it. Most course endpoints get PATH and VERSION as leading arguments, while the
 * camera, playback, statistics and casting endpoints pass other prefixes or only VERSION.
 */
package ucux.live.api;

import java.util.List;

import rx.Observable;

import ucux.frame.network.ApiConfig;
import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.client.ApiClient;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.core.content.net.func.ApiCheckResultFunc2;
import ucux.live.bean.CameraDetail;
import ucux.live.bean.CameraDisplay;
import ucux.live.bean.CourseComment;
import ucux.live.bean.CourseDetail;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.CourseReply;
import ucux.live.bean.CourseScore;
import ucux.live.bean.CourseSectionPlay;
import ucux.live.bean.CourseSectionSelect;
import ucux.live.bean.CourseTag;
import ucux.live.bean.HomePageData;
import ucux.live.bean.LecturerDetail;
import ucux.live.bean.UserOrder;
import ucux.live.bean.temp.CourseSave;
import ucux.live.bean.temp.CourseSectionPlayCnt;
import ucux.live.bean.temp.CourseSectionPublish;
import ucux.live.bean.temp.LivePushModel;
import ucux.live.bean.temp.MediaPlayModel;
import ucux.live.bean.temp.PlayerStatisModel;
import ucux.live.bean.video.VideoActStyle;
import ucux.mdl.media.ux.LiveThrowScreenReqModel;
import ucux.mdl.media.ux.VideoThrowScreenReqModel;
import ucux.pb.PageViewModel;

/**
 * Api接口封装类
 */
public class LiveApi {

    /**
     * Leading argument for the course endpoints only; getCameraListAsync passes "nvr" in its
     * place, and the wrappers from getCameraDisplay onward pass no path value at all.
     */
    private static final String PATH = "course";
    /**
     * Sent with nearly every call; getCameraDetailAsync passes the literal "v3" itself, while
     * getCameraDisplay and getVideoActStyle send no version argument.
     */
    private static final String VERSION = "v3";
    /**
     * Lazily created proxy shared by every wrapper. It is public and not final, so a value
     * assigned from outside is kept, because checkService only fills it while it is null. Code
     * that calls service directly must make sure checkService has run first, or it reads null.
     */
    public static LiveApiService service;

    /**
     * Creates the proxy only while service is null, so the first wrapper call pays the creation
     * cost and later calls reuse the same instance. ApiClient.getRetrofit() must therefore be
     * ready before any wrapper is first used.
     */
    protected static void checkService() {
        if (service == null)
            service = ApiClient.getRetrofit().create(LiveApiService.class);
    }

    /**
     * Sets the pattern the wrappers below follow: ensure the service, issue the call with PATH and
     * VERSION, then flatMap through ApiCheckResultFunc with the default handler. The declared type
     * is the bare payload, here a List of tags, not an ApiResult.
     */
    public static Observable<List<CourseTag>> getCourseTagsAsync() {
        checkService();
        return service
                .getCourseTag(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<HomePageData> getHomePageDataAsync() {
        checkService();
        return service
                .getHomePageData(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }


    /**
     * The page size is the literal 20, sent just before the page number. The same literal is
     * repeated in every paged wrapper, so changing the page size means editing each of them.
     */
    public static Observable<PageViewModel<CourseDisplay>> getCourseListByTagIdAsync(long tagId, int page) {
        checkService();
        return service
                .getCourseListByTagId(PATH, VERSION, tagId, 20, page)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }


    /**
     * Same paging scheme as the tag list, with 20 per page, but without a tag filter.
     */
    public static Observable<PageViewModel<CourseDisplay>> getLiveCourseListAsync(int page) {
        checkService();
        return service
                .getLiveCourseList(PATH, VERSION, 20, page)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Sends studentId together with courseId, so the same course can be requested on behalf of a
     * given student.
     */
    public static Observable<CourseDetail> getCourseDetailAsync(long courseId, long studentId) {
        checkService();
        return service
                .getCourseDetail(PATH, VERSION, courseId, studentId)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * One call covers both directions: favor true or false is forwarded unchanged. The result is
     * typed Object, so subscribers get no typed payload, only completion or error.
     */
    public static Observable<Object> setCourseFavorAsync(long courseId, boolean favor) {
        checkService();
        return service
                .setCourseFavor(PATH, VERSION, courseId, favor)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<PageViewModel<CourseDisplay>> getMoreHotCourseListAsync(int page) {
        checkService();
        return service
                .getMoreHotCourseList(PATH, VERSION, 20, page)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * The favourites, played, subscribed and orders lists below take only a page number. They rely
     * on the caller's session, since no user id is passed.
     */
    public static Observable<PageViewModel<CourseDisplay>> getUserFavCoursesListAsync(int page) {
        checkService();
        return service
                .getUserFavCoursesList(PATH, VERSION, 20, page)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<PageViewModel<CourseDisplay>> getUserPlayedCoursesListAsync(int page) {
        checkService();
        return service
                .getUserPlayedCoursesList(PATH, VERSION, 20, page)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<PageViewModel<CourseDisplay>> getUserSubscribedCoursesListAsync(int page) {
        checkService();
        return service
                .getUserSubscribedCoursesList(PATH, VERSION, 20, page)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<PageViewModel<UserOrder>> getUserOrdersListAsync(int page) {
        checkService();
        return service
                .getUserOrdersList(PATH, VERSION, 20, page)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Paged scores for one course, again 20 per page.
     */
    public static Observable<PageViewModel<CourseScore>> getCourseScoresListAsync(long courseId, int page) {
        checkService();
        return service
                .getCourseScoresList(PATH, VERSION, courseId, 20, page)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<PageViewModel<CourseDisplay>> getUserCoursesAsLecturerListAsync(int page) {
        checkService();
        return service
                .getUserCoursesAsLecturerList(PATH, VERSION, 20, page)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Sends courseId alongside the CourseScore body, and the response is typed as a CourseScore
     * again.
     */
    public static Observable<CourseScore> setCourseScoreAsync(long courseId, CourseScore courseScore) {
        checkService();
        return service
                .setCourseScore(PATH, VERSION, courseId, courseScore)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Keyword search takes no page size or page and yields a plain List, unlike the PageViewModel
     * lists above.
     */
    public static Observable<List<CourseDisplay>> getCourseListByKeywordAsync(String keyword) {
        checkService();
        return service
                .getCourseListByKeyword(PATH, VERSION, keyword)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Posts a CourseSave and gets back a CourseDisplay, so the stream carries a different type
     * from the one sent.
     */
    public static Observable<CourseDisplay> addCourseAsync(CourseSave course) {
        checkService();
        return service
                .addCourse(PATH, VERSION, course)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<CourseSectionSelect>> getSectionsForLiveAsync() {
        checkService();
        return service
                .getSectionsForLive(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Passes both courseId and sectionId and a page number but no page size, and yields a plain
     * List rather than a PageViewModel.
     */
    public static Observable<List<CourseComment>> getCourseComments(long courseId, long sectionId, int page) {
        checkService();
        return service
                .getCourseComments(PATH, VERSION, courseId, sectionId, page)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<CourseComment> addCourseComment(CourseComment comment) {
        checkService();
        return service
                .addCourseComment(PATH, VERSION, comment)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * A reply is posted as CourseReply, but the result is typed CourseComment, the same type
     * addCourseComment yields.
     */
    public static Observable<CourseComment> addCourseReply(CourseReply reply) {
        checkService();
        return service
                .addCourseReply(PATH, VERSION, reply)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<LecturerDetail> getLecturerDetailAsync(long lecturerId) {
        checkService();
        return service
                .getLecturerDetail(PATH, VERSION, lecturerId)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }


    public static Observable<PageViewModel<CourseDisplay>> getMoreLecturerCoursesAsync(long lecturerId, int page) {
        checkService();
        return service
                .getMoreLecturerCourses(PATH, VERSION, lecturerId, 20, page)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Same shape as getCourseComments: a page number without a page size, returning a plain List.
     */
    public static Observable<List<CourseComment>> getLecturerComments(long lecturerId, int page) {
        checkService();
        return service
                .getLecturerComments(PATH, VERSION, lecturerId, page)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }


    /**
     * Comments and replies both go through the same removeComment call, keyed only by commentId.
     */
    public static Observable<Object> removeCourseCommentOrReply(long commentId) {
        checkService();
        return service
                .removeComment(PATH, VERSION, commentId)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * The only wrapper that uses ApiCheckResultFunc2 and declares ApiResult<CourseSave>, so
     * subscribers get the wrapper rather than a bare CourseSave. It always sends true as the third
     * argument to saveCourseAndSections.
     */
    public static Observable<ApiResult<CourseSave>> saveCourseAndSectionsAsync(CourseSave save) {
        checkService();
        return service
                .saveCourseAndSections(PATH, VERSION, true, save)
                .flatMap(new ApiCheckResultFunc2(ApiConfig.RET_DEF_HANDLER));
    }


    /**
     * Fetches a course as CourseSave, the same type updateCourseAsync sends back.
     */
    public static Observable<CourseSave> getCourseForEditAsync(long courseId) {
        checkService();
        return service
                .getCourseForEdit(PATH, VERSION, courseId)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<CourseSave> updateCourseAsync(CourseSave save) {
        checkService();
        return service
                .updateCourse(PATH, VERSION, save)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> removeCourseAsync(long courseId) {
        checkService();
        return service
                .removeCourse(PATH, VERSION, courseId)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Takes a section id and yields a CourseSectionPublish. The matching stop and complete calls
     * below are keyed by the same sectionId.
     */
    public static Observable<CourseSectionPublish> startLivePushAsync(long sectionId) {
        checkService();
        return service
                .startLive(PATH, VERSION, sectionId)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> stopLivePushAsync(long sectionId) {
        checkService();
        return service
                .stopLive(PATH, VERSION, sectionId)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * @param sectionId  当前正在播放中的小节Id
     * @param isComplete 是否要完成所有小节的播放
     */
    public static Observable<Object> completeLiveAsync(long sectionId, boolean isComplete) {
        // Unlike stopLivePushAsync, this also forwards the isComplete flag unchanged.
        checkService();
        return service
                .completeLive(PATH, VERSION, sectionId, isComplete)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> setCourseFollowAsync(long courseId, boolean follow) {
        checkService();
        return service
                .setCourseFollow(PATH, VERSION, courseId, follow)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> hitCourseAsync(long courseId) {
        checkService();
        return service
                .hitCourse(PATH, VERSION, courseId)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Yields the new order as a Long. Order ids then appear in two forms: cancelOrderAsync and
     * payOrderAsync take a String, while getOrderStatusAsync takes a long.
     */
    public static Observable<Long> addOrderAsync(long courseId, int payType) {
        checkService();
        return service
                .addOrder(PATH, VERSION, courseId, payType)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> cancelOrderAsync(String orderId) {
        checkService();
        return service
                .cancelOrder(PATH, VERSION, orderId)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * payStatus is forwarded as a raw int, and the result is again typed Long.
     */
    public static Observable<Long> payOrderAsync(String orderNoId, int payStatus) {
        checkService();
        return service
                .payOrder(PATH, VERSION, orderNoId, payStatus)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> getOrderStatusAsync(long orderId) {
        checkService();
        return service
                .getOrderStatus(PATH, VERSION, orderId)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<CourseSectionPlay> getCourseSectionPlayAsync(long sectionId) {
        checkService();
        return service
                .getSectionPlayUrl(PATH, VERSION, sectionId)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * forbid true or false is forwarded unchanged through one call, as with the favour and follow
     * toggles.
     */
    public static Observable<Object> forbidSectionChatAsync(long sectionId, boolean forbid) {
        checkService();
        return service
                .forbidSectionChat(PATH, VERSION, sectionId, forbid)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<CourseSectionPlayCnt> getSectionPlayCntAsync(long sectionId) {
        checkService();
        return service
                .getSectionPlayCnt(PATH, VERSION, sectionId)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Passes "nvr" where the course wrappers pass PATH, with the shared VERSION.
     */
    public static Observable<List<CameraDisplay>> getCameraListAsync(long nvrId) {
        checkService();
        return service
                .getCameraList("nvr", VERSION, nvrId)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * getCameraStatus receives only the two ids, with no path or version prefix.
     */
    public static Observable<CameraDisplay> getCameraDisplay(long nvrId, long cameraId) {
        checkService();
        return service
                .getCameraStatus(nvrId, cameraId)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Passes the literal "v3" instead of VERSION and builds ApiCheckResultFunc without an
     * argument, making this the one wrapper that does not hand it ApiConfig.RET_DEF_HANDLER.
     */
    public static Observable<CameraDetail> getCameraDetailAsync(long nvrId, long cameraId) {
        checkService();
        return service
                .getCameraDetail("v3", nvrId, cameraId)
                .flatMap(new ApiCheckResultFunc());
    }

    /**
     * From here on, calls receive VERSION but no PATH; minute is sent as an int.
     */
    public static Observable<Object> savePlayedMinutesAsync(long sectionId, int minute) {
        checkService();
        return service
                .savePlayedMinutes(VERSION, sectionId, minute)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * The push and play wrappers below are keyed by the String courseNo rather than a numeric id.
     * getPushLiveInfo and exitPushLive take the same single argument.
     */
    public static Observable<LivePushModel> getPushLiveInfo(String courseNo) {
        checkService();
        return service
                .startPushLive(VERSION, courseNo)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> exitPushLive(String courseNo) {
        checkService();
        return service
                .exitPushLive(VERSION, courseNo)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Yields the same MediaPlayModel type as getVideoPlayInfo, so both can feed one player model.
     */
    public static Observable<MediaPlayModel> getPlayLiveInfo(String courseNo) {
        checkService();
        return service
                .startPlayLive(VERSION, courseNo)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> exitPlayLive(String courseNo) {
        checkService();
        return service
                .exitPlayLive(VERSION, courseNo)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Forwards six values in exactly this order after VERSION. getVideoStatis has the same
     * signature for the video call, so arguments must not be swapped when switching between them.
     */
    public static Observable<PlayerStatisModel> getLiveStatis(String courseNo, long studentId, long liveId, long courseId, long sectionId,String clientId) {
        checkService();
        return service
                .getLiveStatis(VERSION, courseNo, studentId, liveId, courseId, sectionId, clientId)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * enabled is a boxed Boolean and is forwarded as given.
     */
    public static Observable<Object> changeChatRoomEnable(String courseNo, Boolean enabled) {
        checkService();
        return service
                .changeChatRoomEnable(VERSION, courseNo, enabled)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<PlayerStatisModel> getVideoStatis(String courseNo, long studentId, long liveId, long courseId, long sectionId,String clientId) {
        checkService();
        return service
                .getVideoStatis(VERSION, courseNo,  studentId,liveId,courseId, sectionId,clientId)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Sends courseNo, studentId, liveId and courseId to exitMediaPlay, but not the sectionId and
     * clientId that the statistics calls take.
     */
    public static Observable<Object> exitVideoPlay(String courseNo, long studentId, long liveId, long courseId) {
        checkService();
        return service
                .exitMediaPlay(VERSION, courseNo, studentId, liveId,courseId)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * The video is identified by a String videoId instead of courseNo.
     */
    public static Observable<MediaPlayModel> getVideoPlayInfo(String videoId) {
        checkService();
        return service
                .startMediaPlay(VERSION, videoId)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * sectionId is typed String here, though it is a long elsewhere, and no path or version is
     * sent.
     */
    public static Observable<VideoActStyle> getVideoActStyle(String sectionId) {
        checkService();
        return service
                .getVideoActStyle(sectionId)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Reports whether casting a video to a screen succeeded.
     */
    public static Observable<Object> throwScreenCompleted(VideoThrowScreenReqModel model) {
        // Posts the request model with VERSION; the result is typed Object.
        checkService();
        return service
                .throwScreenCompleted(VERSION, model)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Reports whether casting a live stream to a screen succeeded.
     */
    public static Observable<Object> throwLiveScreenCompleted(LiveThrowScreenReqModel model) {
        // Same as throwScreenCompleted but posts a LiveThrowScreenReqModel to the live endpoint.
        checkService();
        return service
                .throwLiveScreenCompleted(VERSION, model)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }
}
