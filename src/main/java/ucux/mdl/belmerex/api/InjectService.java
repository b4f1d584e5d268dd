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
import ucux.entity.sws.meta.MetaDetl;
import ucux.mdl.belmerex.api.model.MetaToken;
import ucux.mdl.belmerex.viewmodel.meta.MetaCourseDetlVM;
import ucux.mdl.belmerex.viewmodel.meta.MetaCourseVM;
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM;

/**
 * Retrofit interface for the mct course service; the paths carry a fixed v3 version.
 */
public interface InjectService {
    /**
     * 获取MCT的Token
     *
     */
    @GET("mct/v3/MetaCourse/GetMetaToken")
    Observable<ApiResult<MetaToken>> getMetaToken();

    ///////////////////////////////////////////////////////////////////////////
    // 微课附课
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 保存微课附课课程
     *
     * @param metaCourseID 课程ID
     */
    @POST("mct/v3/MetaCourse/ModifyMetaCourseName")
    Observable<ApiResult<Object>> modifyMetaCourseName(
            @Query("metaCourseID") long metaCourseID,
            @Query("metaCourseName") String metaCourseName);

    /**
     * 删除微课附课课程
     *
     * @param metaCourseID 课程ID
     */
    @POST("mct/v3/MetaCourse/RemoveMetaCourse")
    Observable<ApiResult<Object>> removeMetaCourse(@Query("metaCourseID") long metaCourseID);

    /**
     * 获取微课附课课程列表
     *
     * @param keyword  关键字
     * @param cursorID 边界值
     * @param topSize  条数
     * @param isAsc    是否顺序
     */
    @GET("mct/v3/MetaCourse/GetMetaCourseList")
    Observable<ApiResult<TopViewModel<MetaCourseVM>>> getMetaCourseList(
            @Query("Keyword") String keyword,
            @Query("SDate") String startTime,
            @Query("EDate") String endTime,
            @Query("CursorID") long cursorID,
            @Query("TopSize") int topSize,
            @Query("IsAsc") boolean isAsc);

    /**
     * 获取微课附课微课内容
     *
     * @param metaCourseID 微课ID
     */
    @GET("mct/v3/MetaCourse/GetMetaCourseDetl")
    Observable<ApiResult<MetaCourseDetlVM>> getMetaCourseDetl(@Query("metaCourseID") long metaCourseID);

    /**
     * 保存微课附课微课内容
     *
     * @param courseItemID 课程内容ID
     * @param isPub        是否发布
     * @param meta         微课元数据
     */
    @POST("mct/v3/MetaCourse/SaveMetaCourseDetl")
    Observable<ApiResult<MetaCourseDetlVM>> saveMetaCourseDetl(
            @Query("courseItemID") long courseItemID,
            @Query("isPub") boolean isPub,
            @Body MetaCourseDetlVM meta);

    /**
     * 保存单个微课内容
     *
     * @param meta 微课元数据
     */
    @POST("mct/v3/MetaCourse/SaveMetaDetl")
    Observable<ApiResult<MetaDetl>> saveMetaDetl(@Body MetaDetl meta);

    /**
     * 删除微课附课微课
     *
     * @param metaCourseID 微课ID
     * @param metaID       微课元ID
     */
    @POST("mct/v3/MetaCourse/RemoveMetaCourseItem")
    Observable<ApiResult<Object>> removeMetaCourseItem(
            @Query("metaCourseID") long metaCourseID,
            @Query("metaID") long metaID);

    /**
     * 添加微课附课微课
     *
     * @param metaCourseID 微课ID
     * @param metaID       微课元ID
     */
    @POST("mct/v3/MetaCourse/AddMetaCourseItem")
    Observable<ApiResult<Object>> addMetaCourseItem(
            @Query("metaCourseID") long metaCourseID,
            @Query("metaID") long metaID);

    /**
     * 获取最新的附课列表
     *
     * @param isOpen           是否开放
     * @param isContainOffLine 是否包含线下附课
     * @param knowledgeIds     知识IDS
     * @param keyword          关键字
     * @param startTime        开始时间
     * @param endTime          结束时间
     * @param topSize          条数
     * @param cursorID         边界值
     * @param isAsc            是否顺序
     */
    @GET("mct/v3/MetaCourse/GetMetaList")
    Observable<ApiResult<TopViewModel<MetaDetlVM>>> getMetaList(
            @Query("IsOpen") boolean isOpen,
            @Query("IsContainOffLine") boolean isContainOffLine,
            @Query("KnowledgeIDs") List<Long> knowledgeIds,
            @Query("Keyword") String keyword,
            @Query("SDate") String startTime,
            @Query("EDate") String endTime,
            @Query("TopSize") int topSize,
            @Query("CursorID") long cursorID,
            @Query("IsAsc") boolean isAsc);

    /**
     * 获取最新的附课列表
     *
     * @param isOpen           是否开放
     * @param isContainOffLine 是否包含线下附课
     * @param knowledgeIds     知识IDS
     * @param topSize          条数
     * @param cursorID         边界值
     * @param isAsc            是否顺序
     */
    @GET("mct/v3/MetaCourse/GetMetaList")
    Observable<ApiResult<TopViewModel<MetaDetlVM>>> getMetaList(
            @Query("IsOpen") boolean isOpen,
            @Query("IsContainOffLine") boolean isContainOffLine,
            @Query("KnowledgeIDs") List<Long> knowledgeIds,
            @Query("TopSize") int topSize,
            @Query("CursorID") long cursorID,
            @Query("IsAsc") boolean isAsc);

    /**
     * 获取最新的附课列表
     *
     * @param isOpen           是否开放
     * @param isContainOffLine 是否包含线下附课
     * @param keyword          关键字
     * @param knowledgeIds     知识IDS
     * @param topSize          条数
     * @param cursorID         边界值
     * @param isAsc            是否顺序
     */
    @GET("mct/v3/MetaCourse/GetMetaList")
    Observable<ApiResult<TopViewModel<MetaDetlVM>>> getMetaList(
            @Query("IsOpen") boolean isOpen,
            @Query("IsContainOffLine") boolean isContainOffLine,
            @Query("Keyword") String keyword,
            @Query("KnowledgeIDs") List<Long> knowledgeIds,
            @Query("TopSize") int topSize,
            @Query("CursorID") long cursorID,
            @Query("IsAsc") boolean isAsc);

    /**
     * 获取最新的附课列表
     *
     * @param isOpen           是否开放
     * @param isContainOffLine 是否包含线下附课
     * @param startTime        开始时间
     * @param endTime          结束时间
     * @param knowledgeIds     知识IDS
     * @param topSize          条数
     * @param cursorID         边界值
     * @param isAsc            是否顺序
     */
    @GET("mct/v3/MetaCourse/GetMetaList")
    Observable<ApiResult<TopViewModel<MetaDetlVM>>> getMetaList(
            @Query("IsOpen") boolean isOpen,
            @Query("IsContainOffLine") boolean isContainOffLine,
            @Query("SDate") Date startTime,
            @Query("EDate") Date endTime,
            @Query("KnowledgeIDs") List<Long> knowledgeIds,
            @Query("TopSize") int topSize,
            @Query("CursorID") long cursorID,
            @Query("IsAsc") boolean isAsc);

    /**
     * Content for sharing or forwarding the given course.
     */
    @GET("mct/v3/MetaCourse/GetForwardContent")
    Observable<ApiResult<WebPageContent>> getForwardContent(
            @Query("metaCourseID") long metaCourseID);
}
