package ucux.mdl.belmerex.api

import rx.Observable

import ucux.core.content.net.client.toDataResultOb
import ucux.entity.dns.TopViewModel
import ucux.entity.sws.common.Chapter
import ucux.entity.sws.common.Knowledge
import ucux.entity.sws.common.MaterialDetl
import ucux.entity.sws.common.SwsUserMember
import ucux.entity.sws.question.QuestionDetl
import ucux.frame.network.ApiProvider
import ucux.mdl.belmerex.api.model.DefaultTbkAssistantUnion
import ucux.mdl.belmerex.app.MdlBelmerex
import ucux.mdl.belmerex.integration.BelmerexMgr
import ucux.mdl.belmerex.viewmodel.PopGradeVM
import ucux.mdl.belmerex.viewmodel.SubjectVM
import ucux.mdl.belmerex.viewmodel.common.MaterialTypeVM
import ucux.mdl.belmerex.viewmodel.common.MaterialVM
import ucux.mdl.belmerex.viewmodel.common.SubjectPopGradeUnion
import ucux.mdl.belmerex.viewmodel.common.TextBook
import ucux.mdl.belmerex.viewmodel.common.TextBookChapterUnion
import ucux.mdl.belmerex.viewmodel.quesion.QuestionVM

/**
 * Every call goes through toDataResultOb, which turns the service's wrapped result into an
 * Observable of just the data, so callers receive the payload rather than the envelope.
 */
object SwsCommonApi : ApiProvider<SwsCommonService>(SwsCommonService::class.java) {
    /**
     * Page size sent with every material list request; changing it changes how many items each
     * cursor step returns.
     */
    const val PAGE_SIZE_MATERIAL_LIST = 20
    const val PAGE_SIZE_QUESTION_LISt = 20
    /**
     * Sort direction for question lists; false requests descending order.
     */
    const val IS_ASC_QUESTION_LIST = false

    fun getUserMemberList(roletype: String): Observable<List<SwsUserMember>> {
        return service.getUserMemberList(roletype).toDataResultOb();
    }

    /**
     * 保存用户成员缓存，并重置引擎、更新默认用户成员
     */
    fun saveUMCache(member: SwsUserMember): Observable<SwsUserMember> {
        // The engine reset and the new default member happen only after the server confirms the
        // save, and they use the member the server returned rather than the argument, so a failed
        // save leaves the current engine and default member as they were.
        return service.saveUMCache(member).toDataResultOb().map { m ->
            BelmerexMgr.resetEngine()
            // This runs inside map, so it executes on whatever scheduler the subscriber delivers
            // results on, and only when the Observable is subscribed.
            MdlBelmerex.defaultUserMember = m
            m
        };
    }

    fun getResDownUrl(resType: Int, resID: Long): Observable<String> {
        return service.getResDownUrl(resType, resID).toDataResultOb();
    }

    /**
     * 获取年级列表
     *
     * @return
     */
    fun getPopGradeList(): Observable<List<PopGradeVM>> {
        return service.popGradeList.toDataResultOb();
    }

    /**
     * 获取学科列表
     *
     * @return
     */
    fun getSubjectList(): Observable<List<SubjectVM>> {
        return service.subjectList.toDataResultOb();
    }

    /**
     * 获取Subject和PopGrade联合数据
     *
     * @return
     */
    fun getSubjectsUnionPopGrades(): Observable<SubjectPopGradeUnion> {
        return service.subjectsUnionPopGrades.toDataResultOb();
    }

    /**
     * 获取知识点列表
     *
     * @param subjectID  学科ID
     * @param popGradeID 年级ID
     * @return
     */
    fun getKnowledgeList(subjectID: Long, popGradeID: Long): Observable<List<Knowledge>> {
        return service.getKnowledgeList(subjectID, popGradeID).toDataResultOb();
    }

    /**
     * 获取默认的课本版本和章节结构联合信息
     *
     * @param subjectID  学科ID
     * @param popGradeID 年级ID
     * @return
     */
    fun getDefaultTextBookUnionChapters(subjectID: Long, popGradeID: Long): Observable<TextBookChapterUnion> {
        return service.getDefaultTextBookUnionChapters(subjectID, popGradeID).toDataResultOb();
    }

    /**
     * 获取课本列表
     *
     * @param subjectID   学科ID
     * @param popGradeID  年级ID
     * @param textBookType eTextBookType
     * @return
     */
    fun getTextBookList(subjectID: Long, popGradeID: Long, textBookType: Int): Observable<List<TextBook>> {
        return service.getTextBookList(subjectID, popGradeID, textBookType).toDataResultOb();
    }

    /**
     * 获取章节列表
     *
     * @param textBookID   textBookID
     * @param textBookType TextBookType
     * @return
     */
    fun getChapterList(textBookID: Long, textBookType: Int): Observable<List<Chapter>> {
        return service.getChapterList(textBookID, textBookType).toDataResultOb();
    }

    /**
     * 获取素材列表
     *
     * @param keyword    搜索关键词
     * @param subjectID  学科ID
     * @param popGradeID 年级ID
     * @param sourceType 数据来源类型
     * @param chapterIDs 章节IDs(一般为当前章节ID)
     * @param knowledgeIDs 知识点IDs(当前知识点ID)
     * @param resTypes 素材分类IDs（资源类型:-1全部 0 文档 2 图片 3音频 4视频）
     * @param cursorID 游标ID
     * @param isAsc 是否为正序
     * @param sortBy 排序字段
     * @return
     */
    fun getMaterialList(keyword: String?
                        , subjectID: Long
                        , popGradeID: Long
                        , sourceType: Int
                        , chapterIDs: List<Long>?
                        , knowledgeIDs: List<Long>?
                        , resTypes: List<Long>?
                        , cursorID: Long
                        , isAsc: Boolean
                        , sortBy: Int
    ): Observable<TopViewModel<MaterialVM>> {
        // The page size is fixed at PAGE_SIZE_MATERIAL_LIST (20); callers page by passing the
        // cursorID taken from the previous page instead of a page number.
        return service.getMaterialList(keyword
                , subjectID
                , popGradeID
                , sourceType
                , chapterIDs
                , knowledgeIDs
                , resTypes
                , PAGE_SIZE_MATERIAL_LIST
                , cursorID
                , isAsc
                , sortBy).toDataResultOb()
                .map { mdl ->
                    mdl?.ViewModelList?.forEach {
                        // The response items carry no source type of their own, so each one is
                        // stamped with the sourceType this request was made with; a null result or
                        // a null list is passed through unchanged.
                        it.sourceType = sourceType
                    }
                    mdl// return
                }
    }

    /**
     * 获取素材分类列表
     *
     * @return
     */
    fun getMaterialTypeList(): Observable<List<MaterialTypeVM>> {
        return service.matrTypeList.toDataResultOb();
    }

    /**
     * 获取素材详细信息
     *
     * @param resRefID 资源引用ID
     * @return Observable<MaterialDetl>
     */
    fun getMaterialDetl(resRefID: Long): Observable<MaterialDetl> {
        return service.getMaterialDetl(resRefID).toDataResultOb();
    }

    /**
     * 删除素材
     *
     * @param ids resRefIDs
     * @return Observable<Any?>
     */
    fun removeMaterials(ids: List<Long>): Observable<Any?> {
        // Deletion works on resRefIDs, the same reference IDs used by getMaterialDetl, not on raw
        // resource IDs.
        return service.removeMaterials(ids).toDataResultOb();
    }

    /**
     * 添加素材收藏
     *
     * @param ids resRefIDs
     * @return Observable<Any?>
     */
    fun addFavorites(ids: List<Long>): Observable<Any?> {
        // Favorites are added by resRefID as well; the result carries no data of interest, hence
        // Any?.
        return service.addFavorites(ids).toDataResultOb();
    }

    /**
     * 获取默认的学科辅导资料
     *
     * @param subjectID  学科ID
     * @param popGradeID 年级ID
     * @return Observable<DefaultTbkAssistantUnion>
     */
    fun getTbkAssistants(subjectID: Long, popGradeID: Long): Observable<DefaultTbkAssistantUnion> {
        return service.getTbkAssistants(subjectID, popGradeID).toDataResultOb();
    }

    /**
     * 题库 习题上次ID

     * @param cursorID 习题ID
     *
     * @param keyword    关键字
     *
     * @param chapterIDs   章节IDs
     *
     * @param knowledgeIDs 知识点ID
     *
     * @return Observable<TopViewModel<QuestionVM>>
     */
    fun getQuestionList(cursorID: Long, keyword: String?, chapterIDs: LongArray?, knowledgeIDs: LongArray?): Observable<TopViewModel<QuestionVM>> {
        // Paging here uses the fixed PAGE_SIZE_QUESTION_LISt (20) and IS_ASC_QUESTION_LIST
        // (false), so question lists always come back in descending order; callers cannot change
        // the size or order.
        return service.getQuestionList(keyword, chapterIDs, knowledgeIDs, PAGE_SIZE_QUESTION_LISt, cursorID, IS_ASC_QUESTION_LIST).toDataResultOb();
    }

    /**
     * 习题详细信息

     * @param resRefID 资源引用ID
     *
     * @return Observable<QuestionDetl>
     */
    fun getQuestionDetl(resRefID: Long): Observable<QuestionDetl> {
        return service.getQuestionDetl(resRefID).toDataResultOb();
    }

}
