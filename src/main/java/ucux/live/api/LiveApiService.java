/*
 * Declares, as a Retrofit interface, the HTTP calls behind the live and on-demand course features:
 * camera (NVR) listing and status, course creation and editing, comments, scores, favourites,
 * follows, orders and payment, live push control, playback statistics and screen-cast reporting.
 * Each method returns an RxJava Observable of ApiResult, so the request is built from the
 * annotations and sent only when that Observable is subscribed, which needs an RxJava call adapter
 * registered on the Retrofit instance. Most routes take the service prefix and version as the
 * {path} and {v} segments, and lists page either by pageSize and pageIndex or by a minID cursor
 * with a count. Push calls depend on order: startPushLive follows a successful startLive, and
 * exitPushLive follows a successful stopLive.
 */
package ucux.live.api;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

import ucux.core.content.net.base.ApiResult;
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
 * Relative routes resolve against the base URL of the Retrofit instance that creates this
 * interface. VLSrv and most nvr routes fix their prefix and take only {v}, and getCameraStatus
 * fixes both prefix and version; getVideoActStyle takes an absolute URL instead. Primitive query
 * parameters are always sent. changeChatRoomEnable takes a Boolean, and Retrofit drops a query
 * parameter whose value is null. addCourseComment and addCourseReply post to the same AddComment
 * route and differ only in the body type they serialize.
 */
public interface LiveApiService {

    //#region NVR

    /**
     * 获取相机组相机信息列表
     *
     * @param path    api服务生成的path,示例 nvr
     * @param version api服务生成的版本号,示例 v3
     * @param gID     相机组ID
     * @return 相机显示列表
     */
    @GET("{path}/{v}/Nvr/GetCameraList")
    Observable<ApiResult<List<CameraDisplay>>> getCameraList(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gID") long gID);

    /**
     * 获取相机详情
     *
     * @param version api服务生成的版本号,示例 v3
     * @param cID     相机ID
     * @param gID     相机组ID
     * @return 相机详情
     */
    @GET("nvr/{v}/Nvr/GetCameraDetail")
    Observable<ApiResult<CameraDetail>> getCameraDetail(
            @Path("v") String version,
            @Query("cID") long cID,
            @Query("gID") long gID);

    /**
     * 获取相机状态
     *
     * @param cID 相机ID
     * @param gID 相机组ID
     * @return 相机状态
     */
    @GET("nvr/v3/Nvr/GetCameraStatus")
    Observable<ApiResult<CameraDisplay>> getCameraStatus(
            @Query("cID") long cID,
            @Query("gID") long gID);

    /**
     * 保存已播放分钟
     *
     * @param version api服务生成的版本号,示例 v3
     * @param gID     相机组ID
     * @param minutes 播放分钟
     */
    @POST("nvr/{v}/Nvr/SavePlayedMinutes")
    Observable<ApiResult<Object>> savePlayedMinutes(
            @Path("v") String version,
            @Query("gID") long gID,
            @Query("minutes") int minutes);//TODO 分钟用int或long类型?

    //#endregion NVR

    //#region 课程

    /**
     * 课程保存
     *
     * @param version api服务生成的版本号,示例 v3
     * @param model   课程及章节/编辑课程带章节专用
     * @return 课程详情
     */
    @POST("{path}/{v}/Course/AddCourse")
    Observable<ApiResult<CourseDisplay>> addCourse(
            @Path("path") String path,
            @Path("v") String version,
            @Body CourseSave model);

    /**
     * 添加评论
     *
     * @param version     api服务生成的版本号,示例 v3
     * @param courseModel 用于添加课程评论的实例
     * @return 添加后的评论
     */
    @POST("{path}/{v}/Course/AddComment")
    Observable<ApiResult<CourseComment>> addCourseComment(
            @Path("path") String path,
            @Path("v") String version,
            @Body CourseComment courseModel);

    /**
     * 添加回复评论
     *
     * @param version     api服务生成的版本号,示例 v3
     * @param replayModel 回复评论的实例
     * @return 回复评论
     */
    @POST("{path}/{v}/Course/AddComment")
    Observable<ApiResult<CourseComment>> addCourseReply(
            @Path("path") String path,
            @Path("v") String version,
            @Body CourseReply replayModel);


    /**
     * hit课程
     *
     * @param version  api服务生成的版本号,示例 v3
     * @param courseId 课程id
     */
    @POST("{path}/{v}/Course/HitCourse")
    Observable<ApiResult<Object>> hitCourse(
            @Path("path") String path,
            @Path("v") String version,
            @Query("courseID") long courseId);

    /**
     * 添加订单
     *
     * @param version  api服务生成的版本号,示例 v3
     * @param courseId 课程id
     * @return 订单号
     */
    @POST("{path}/{v}/Course/AddOrder")
    Observable<ApiResult<Long>> addOrder(
            @Path("path") String path,
            @Path("v") String version,
            @Query("courseID") long courseId,
            @Query("payType") int payType);

    /**
     * 支付订单
     *
     * @param version api服务生成的版本号,示例 v3
     * @param payno   订单号
     * @return 支付订单编号 UxPayID
     */
    @POST("{path}/{v}/Course/PayOrder")
    Observable<ApiResult<Long>> payOrder(
            @Path("path") String path,
            @Path("v") String version,
            @Query("orderNo") String payno,
            @Query("payType") int payType);

    /**
     * 设置课程收藏
     *
     * @param version  api服务生成的版本号,示例 v3
     * @param courseId 课程id
     * @param isFav    true 添加收藏, false 取消收藏
     */
    @POST("{path}/{v}/Course/SetCourseFav")
    Observable<ApiResult<Object>> setCourseFavor(
            @Path("path") String path,
            @Path("v") String version,
            @Query("courseID") long courseId,
            @Query("isFav") boolean isFav);

    /**
     * 设置课程关注状态
     *
     * @param version  api服务生成的版本号,示例 v3
     * @param courseId 课程id
     * @param isFollow true 关注, false 取消关注
     */
    @POST("{path}/{v}/Course/SetCourseFollow")
    Observable<ApiResult<Object>> setCourseFollow(
            @Path("path") String path,
            @Path("v") String version,
            @Query("courseID") long courseId,
            @Query("isFollow") boolean isFollow);

    /**
     * 课程评分
     *
     * @param version     api服务生成的版本号,示例 v3
     * @param courseID    课程id
     * @param courseScore 课程评分model
     * @return 课程评分信息
     */
    @POST("{path}/{v}/Course/SetCourseScore")
    Observable<ApiResult<CourseScore>> setCourseScore(
            @Path("path") String path,
            @Path("v") String version,
            @Query("courseID") long courseID,
            @Body CourseScore courseScore);

    /**
     * 结束章节直播或点播
     *
     * @param version          api服务生成的版本号,示例 v3
     * @param sectionId        章节id
     * @param isSavePlayBack   点播后是否需要保存为回看视频
     * @return NULL
     */
    @POST("{path}/{v}/Course/CompleteLive")
    Observable<ApiResult<Object>> completeLive(
            @Path("path") String path,
            @Path("v") String version,
            @Query("sectionID") long sectionId,
            @Query("isSavePlayBack") boolean isSavePlayBack);

    /**
     * 获取用户订单列表
     *
     * @param version   api服务生成的版本号,示例 v3
     * @param pageSize  分页大小
     * @param pageIndex 页码
     * @return 订单列表
     */
    @GET("{path}/{v}/Course/GetUserOrders")
    Observable<ApiResult<PageViewModel<UserOrder>>> getUserOrdersList(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex);

    /**
     * 取消订购
     *
     * @param version api服务生成的版本号,示例 v3
     * @param orderNo 订单号
     * @return null
     */
    @POST("{path}/{v}/Course/CancleOrder")
    Observable<ApiResult<Object>> cancelOrder(
            @Path("path") String path,
            @Path("v") String version,
            @Query("orderNo") String orderNo);


    /**
     * 停用或启用直播的聊天室
     *
     * @param version   api服务生成的版本号,示例 v3
     * @param sectionId 直播ID
     * @param isEnable  是否启用
     */
    @POST("VLSrv/{v}/LiveRes/AlterChatRoomStatusByLiveId/{id}")
    Observable<ApiResult<Object>> changeChatRoomEnable(
            @Path("v") String version,
            @Path("id") String sectionId,
            @Query("isEnable") Boolean isEnable);

    /**
     * 获取用户关注课程列表
     *
     * @param version   api服务生成的版本号,示例 v3
     * @param pageSize  分页大小
     * @param pageIndex 页码
     * @return 课程列表
     */
    @GET("{path}/{v}/Course/GetUserFollowCourses")
    Observable<ApiResult<PageViewModel<CourseDisplay>>> getUserSubscribedCoursesList(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex);


    /**
     * 获取用户收藏课程列表
     *
     * @param version   api服务生成的版本号,示例 v3
     * @param pageSize  分页大小
     * @param pageIndex 页码
     * @return 课程列表
     */
    @GET("{path}/{v}/Course/GetUserFavCourses")
    Observable<ApiResult<PageViewModel<CourseDisplay>>> getUserFavCoursesList(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex);

    /**
     * 获取用户最近浏览或观看的直播/点播课程
     *
     * @param version   api服务生成的版本号,示例 v3
     * @param pageSize  分页大小
     * @param pageIndex 页码
     * @return 课程列表
     */
    @GET("{path}/{v}/Course/GetUserPlayedCourses")
    Observable<ApiResult<PageViewModel<CourseDisplay>>> getUserPlayedCoursesList(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex);

    /**
     * 获取当前用户是任课老师的课程列表
     *
     * @param version   api服务生成的版本号,示例 v3
     * @param pageSize  分页大小
     * @param pageIndex 页码
     * @return 课程列表
     */
    @GET("{path}/{v}/Course/GetUserCoursesAsLecturer")
    Observable<ApiResult<PageViewModel<CourseDisplay>>> getUserCoursesAsLecturerList(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex);

    /**
     * 获取当前用户可选择直播的班级树形选择列表
     *
     * @param version api服务生成的版本号,示例 v3
     * @return 相机组和班级树形选择列表
     */
    @GET("{path}/{v}/Course/GetSectionsForLive")
    Observable<ApiResult<List<CourseSectionSelect>>> getSectionsForLive(
            @Path("path") String path,
            @Path("v") String version);

    //#endregion

    //#region LIVE

    /**
     * 开始直播
     *
     * @param version  api服务生成的版本号,示例 v3
     * @param sectionId 章节id
     * @return 章节播放信息
     */
    @POST("{path}/{v}/Course/StartLive")
    Observable<ApiResult<CourseSectionPublish>> startLive(
            @Path("path") String path,
            @Path("v") String version,
            @Query("sectionID") long sectionId);

    /**
     * 结束直播(暂停推流)
     *
     * @param version   api服务生成的版本号,示例 v3
     * @param sectionId 章节id
     */
    @POST("{path}/{v}/Course/StopLive")
    Observable<ApiResult<Object>> stopLive(
            @Path("path") String path,
            @Path("v") String version,
            @Query("sectionID") long sectionId);

    /**
     * 获取推流信息，StartLive成功后调用
     *
     * @param version api服务生成的版本号,示例 v3
     * @param streamId 推流ID
     * @return 推流信息
     */
    @POST("VLSrv/{v}/LiveRes/IntoLive/{id}")
    Observable<ApiResult<LivePushModel>> startPushLive(
            @Path("v") String version,
            @Path("id") String streamId);

    /**
     * 退出推流，StopLive成功后调用
     *
     * @param version api服务生成的版本号,示例 v3
     * @param streamId 推流ID
     */
    @POST("VLSrv/{v}/LiveRes/ExitLive/{id}")
    Observable<ApiResult<Object>> exitPushLive(
            @Path("v") String version,
            @Path("id") String streamId);

    /**
     * 获取订单支付状态
     *
     * @param version  api服务生成的版本号,示例 v3
     * @param uxPayID 订单支付ID
     * @return 支付状态 0 未支付, >0 代表欲成功查询订单,用goPayIndex值在支付渠道终端SDK查询订单状态
     */
    @GET("{path}/{v}/Course/GetOrderStatus")
    Observable<ApiResult<Object>> getOrderStatus(
            @Path("path") String path,
            @Path("v") String version,
            @Query("uxPayID") long uxPayID);

    //#endregion

    //#region 直播设置

    /**
     * 获取班级直播评论列表
     *
     * @param version api服务生成的版本号,示例 v3
     * @param minID   首页为 int.MaxValue, 其他页为上页评论列表最后一个的ID
     * @param cnt     每页条数
     * @return 评论列表
     */
    @GET("{path}/{v}/Course/GetLecturerComments")
    Observable<ApiResult<List<CourseComment>>> getLecturerComments(
            @Path("path") String path,
            @Path("v") String version,
            @Query("minID") long minID,
            @Query("cnt") int cnt);

    /**
     * 禁言
     *
     * @param version   api服务生成的版本号,示例 v3
     * @param sectionId 章节ID
     * @param isForbid  是否禁用
     */
    @POST("{path}/{v}/Course/ForbitSectionChat")
    Observable<ApiResult<Object>> forbidSectionChat(
            @Path("path") String path,
            @Path("v") String version,
            @Query("sectionID") long sectionId,
            @Query("isForbid") boolean isForbid);

    /***
     * 删除评论
     *
     * @param version   api服务生成的版本号,示例 v3
     * @param commentId 评论id
     */
    @POST("{path}/{v}/Course/RemoveComment")
    Observable<ApiResult<Object>> removeComment(
            @Path("path") String path,
            @Path("v") String version,
            @Query("commID") long commentId);


    /**
     * 获取课程章节播放预览信息
     *
     * @param version   api服务生成的版本号,示例 v3
     * @param sectionId 章节id
     * @return 章节播放信息
     */
    @GET("{path}/{v}/Course/GetSectionPlayUrl")
    Observable<ApiResult<CourseSectionPlay>> getSectionPlayUrl(
            @Path("path") String path,
            @Path("v") String version,
            @Query("sectionID") long sectionId);

    /**
     * 获取课程章节人数、点播量
     *
     * @param version   api服务生成的版本号,示例 v3
     * @param sectionId 章节id
     * @return 课程章节人数、点播量实例
     */
    @GET("{path}/{v}/Course/GetSectionPlayCnt")
    Observable<ApiResult<CourseSectionPlayCnt>> getSectionPlayCnt(
            @Path("path") String path,
            @Path("v") String version,
            @Query("sectionID") long sectionId);

    //#endregion

    //#region 一般接口

    /**
     * 获取服务器页面切换模板
     *
     * @param url 服务器页面切换模板URL地址
     * @return 页面切换模板
     */
    @GET
    Observable<ApiResult<VideoActStyle>> getVideoActStyle(@Url String url);

    //#endregion

    //#region 课程设计界面

    /**
     * 获取课程类型列表
     *
     * @param version api服务生成的版本号,示例 v3
     * @return 课程标签列表
     */
    @GET("{path}/{v}/Course/GetTags")
    Observable<ApiResult<List<CourseTag>>> getCourseTag(
            @Path("path") String path,
            @Path("v") String version);

    /**
     * 根据课程编号获取课程详细信息(编辑课程带章节)
     *
     * @param version  api服务生成的版本号,示例 v3
     * @param courseId 课程标号
     * @return 课程及章节
     */
    @GET("{path}/{v}/Course/GetCourseForEdit")
    Observable<ApiResult<CourseSave>> getCourseForEdit(
            @Path("path") String path,
            @Path("v") String version,
            @Query("courseID") long courseId);

    /**
     * 保存课程及章节列表
     *
     * @param version  api服务生成的版本号,示例 v3
     * @param isSubmit 是否提交
     * @param model    课程及章节
     * @return 课程及章节
     */
    @POST("{path}/{v}/Course/SaveCourseAndSections")
    Observable<ApiResult<CourseSave>> saveCourseAndSections(
            @Path("path") String path,
            @Path("v") String version,
            @Query("isSubmit") boolean isSubmit,
            @Body CourseSave model);

    /**
     * 更新已创建过课程及章节
     *
     * @param version api服务生成的版本号,示例 v3
     * @param model   编辑课程及章节model
     * @return 课程及章节
     */
    @POST("{path}/{v}/Course/UpdateCourse")
    Observable<ApiResult<CourseSave>> updateCourse(
            @Path("path") String path,
            @Path("v") String version,
            @Body CourseSave model);

    /**
     * 删除课程
     *
     * @param version  api服务生成的版本号,示例 v3
     * @param courseId 课程id
     */
    @POST("{path}/{v}/Course/RemoveCourse")
    Observable<ApiResult<Object>> removeCourse(
            @Path("path") String path,
            @Path("v") String version,
            @Query("courseID") long courseId);

    //#endregion

    //#region 首页课程封面页

    /**
     * 获取课程首页数据
     *
     * @param version api服务生成的版本号,示例 v3
     * @return 首页视图对象
     */
    @GET("{path}/{v}/Course/GetHomePageData")
    Observable<ApiResult<HomePageData>> getHomePageData(
            @Path("path") String path,
            @Path("v") String version);

    /**
     * 获取直播课程列表
     *
     * @param version   api服务生成的版本号,示例 v3
     * @param pageSize  分页大小
     * @param pageIndex 页码
     * @return 课程列表
     */
    @GET("{path}/{v}/Course/GetLiveCourses")
    Observable<ApiResult<PageViewModel<CourseDisplay>>> getLiveCourseList(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex);

    /**
     * 获取任课老师详情
     *
     * @param version    api服务生成的版本号,示例 v3
     * @param lecturerId 任课老师ID
     * @return 任课老师详情
     */
    @GET("{path}/{v}/Course/GetLecturer")
    Observable<ApiResult<LecturerDetail>> getLecturerDetail(
            @Path("path") String path,
            @Path("v") String version,
            @Query("lecturerID") long lecturerId);


    /**
     * 获取更多热门课程列表
     *
     * @param version   api服务生成的版本号,示例 v3
     * @param pageSize  分页大小
     * @param pageIndex 页码
     * @return 课程列表
     */
    @GET("{path}/{v}/Course/GetMoreHotCourses")
    Observable<ApiResult<PageViewModel<CourseDisplay>>> getMoreHotCourseList(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex);

    /**
     * 获取某个任课老师课程列表
     *
     * @param version   api服务生成的版本号,示例 v3
     * @param lecturerId 任课老师ID
     * @param pageSize   分页大小
     * @param pageIndex  页码
     * @return 课程列表
     */
    @GET("{path}/{v}/Course/GetMoreLecturerCourses")
    Observable<ApiResult<PageViewModel<CourseDisplay>>> getMoreLecturerCourses(
            @Path("path") String path,
            @Path("v") String version,
            @Query("lecturerID") long lecturerId,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex);

    //#endregion

    //#region 课程详情页面

    /**
     * 获取课程详情
     *
     * @param version   api服务生成的版本号,示例 v3
     * @param courseId  课程ID
     * @param sectionId 章节ID
     * @return 课程详情
     */
    @GET("{path}/{v}/Course/GetCourseDetail")
    Observable<ApiResult<CourseDetail>> getCourseDetail(
            @Path("path") String path,
            @Path("v") String version,
            @Query("courseID") long courseId,
            @Query("sectionID") long sectionId);

    /**
     * 获取课程评论列表
     *
     * @param version  api服务生成的版本号,示例 v3
     * @param courseId 课程ID
     * @param minID    首页为 int.MaxValue, 其他页为上页评论列表最后一个的ID
     * @param cnt      每页条数
     * @return 评论列表
     */
    @GET("{path}/{v}/Course/GetCourseComments")
    Observable<ApiResult<List<CourseComment>>> getCourseComments(
            @Path("path") String path,
            @Path("v") String version,
            @Query("courseID") long courseId,
            @Query("minID") long minID,
            @Query("cnt") int cnt);

    //#endregion

    //#region 课程评分

    /**
     * 获取课程评分列表
     *
     * @param version   api服务生成的版本号,示例 v3
     * @param courseId  课程ID
     * @param pageSize  分页大小
     * @param pageIndex 页码
     * @return 课程评分列表
     */
    @GET("{path}/{v}/Course/GetCourseScores")
    Observable<ApiResult<PageViewModel<CourseScore>>> getCourseScoresList(
            @Path("path") String path,
            @Path("v") String version,
            @Query("courseID") long courseId,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex);

    //#endregion

    //#region 搜索页面

    /**
     * 获取标签课程列表
     *
     * @param version   api服务生成的版本号,示例 v3
     * @param tagId     标签ID
     * @param pageSize  分页大小
     * @param pageIndex 页码
     * @return 课程列表
     */
    @GET("{path}/{v}/Course/GetTagCourses")
    Observable<ApiResult<PageViewModel<CourseDisplay>>> getCourseListByTagId(
            @Path("path") String path,
            @Path("v") String version,
            @Query("tagID") long tagId,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex);

    /***
     * 根据关键词获取课程列表
     *
     * @param version  api服务生成的版本号,示例 v3
     * @param keyWord 关键词
     * @return 课程列表
     */
    @GET("{path}/{v}/Course/GetCoursesByKeyWord")
    Observable<ApiResult<List<CourseDisplay>>> getCourseListByKeyword(
            @Path("path") String path,
            @Path("v") String version,
            @Query("keyWord") String keyWord);

    //#endregion

    //#region 播放

    /**
     * 获取直播视频统计
     */
    @GET("VLSrv/{v}/LiveRes/GetLiveStatisById/{id}")
    Observable<ApiResult<PlayerStatisModel>> getLiveStatis(
            @Path("v") String version,
            @Path("id") String id,
            @Query("duration") long duration,
            @Query("totalduration") long totalduration,
            @Query("position") long position,
            @Query("maxposition") long maxposition,
            @Query("extraparams") String extraparams);

    /**
     * 进入点播
     */
    @POST("VLSrv/{v}/VideoRes/IntoPlay/{id}")
    Observable<ApiResult<MediaPlayModel>> startMediaPlay(
            @Path("v") String version,
            @Path("id") String id);

    /**
     * 获取点播视频统计
     */
    @GET("VLSrv/{v}/VideoRes/GetVideoStatisById/{id}")
    Observable<ApiResult<PlayerStatisModel>> getVideoStatis(
            @Path("v") String version,
            @Path("id") String id,
            @Query("duration") long duration,
            @Query("totalduration") long totalduration,
            @Query("position") long position,
            @Query("maxposition") long maxposition,
            @Query("extraparams") String extraparams);

    /**
     * 退出点播视频
     */
    @POST("VLSrv/{v}/VideoRes/ExitPlay/{id}")
    Observable<ApiResult<Object>> exitMediaPlay(
            @Path("v") String version,
            @Path("id") String id,
            @Query("position") long position,
            @Query("maxPosition") long maxPosition,
            @Query("duration") long duration);

    /**
     * 开始播放直播
     */
    @POST("VLSrv/{v}/LiveRes/IntoPlay/{id}")
    Observable<ApiResult<MediaPlayModel>> startPlayLive(
            @Path("v") String version,
            @Path("id") String id);

    /**
     * 退出播放直播
     */
    @POST("VLSrv/{v}/LiveRes/ExitPlay/{id}")
    Observable<ApiResult<Object>> exitPlayLive(
            @Path("v") String version,
            @Path("id") String id);

    /**
     * 点播视频投屏结果
     */
    @POST("VLSrv/{v}/VideoRes/ThrowScreenCompleted")
    Observable<ApiResult<Object>> throwScreenCompleted(
            @Path("v") String version,
            @Body VideoThrowScreenReqModel model);

    /**
     * 直播投屏结果
     */
    @POST("VLSrv/{v}/LiveRes/ThrowScreenCompleted")
    Observable<ApiResult<Object>> throwLiveScreenCompleted(
            @Path("v") String version,
            @Body LiveThrowScreenReqModel model);
    //#endregion
}
