/*
 * Declares the Retrofit endpoint contract for shared reference data and resources under mct/v3:
 * subjects, grades, text books, chapters, knowledge points, user members, materials and questions.
 * Each method returns an RxJava 1 Observable of an ApiResult envelope that issues its request only
 * when subscribed. Text book, knowledge, assistant and material lookups are keyed by SubjectID and
 * PopGradeID, and chapter lookups by a TextBookID. Material and question lists use the TopSize,
 * CursorID and IsAsc paging trio, with overloads that drop or add filters on one path.
 */
package ucux.mdl.belmerex.api;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

import ucux.core.content.net.base.ApiResult;
import ucux.entity.dns.TopViewModel;
import ucux.entity.sws.common.Chapter;
import ucux.entity.sws.common.Knowledge;
import ucux.entity.sws.common.MaterialDetl;
import ucux.entity.sws.common.SwsUserMember;
import ucux.entity.sws.question.QuestionDetl;
import ucux.mdl.belmerex.api.model.DefaultTbkAssistantUnion;
import ucux.mdl.belmerex.viewmodel.PopGradeVM;
import ucux.mdl.belmerex.viewmodel.SubjectVM;
import ucux.mdl.belmerex.viewmodel.common.MaterialTypeVM;
import ucux.mdl.belmerex.viewmodel.common.MaterialVM;
import ucux.mdl.belmerex.viewmodel.common.SubjectPopGradeUnion;
import ucux.mdl.belmerex.viewmodel.common.TextBook;
import ucux.mdl.belmerex.viewmodel.common.TextBookChapterUnion;
import ucux.mdl.belmerex.viewmodel.quesion.QuestionVM;

/**
 * The three no-argument master data calls send no query at all, so their responses are not
 * narrowed by anything the client passes.
 */
public interface SwsCommonService {

    @GET("mct/v3/MasterData/GetSubjectList")
    Observable<ApiResult<List<SubjectVM>>> getSubjectList();

    @GET("mct/v3/MasterData/GetPopGradeList")
    Observable<ApiResult<List<PopGradeVM>>> getPopGradeList();

    @GET("mct/v3/MasterData/GetSubjectsUnionPopGrades")
    Observable<ApiResult<SubjectPopGradeUnion>> getSubjectsUnionPopGrades();

    /**
     * The Java parameter semesterType is bound to the TextBookType key; getChapterList uses the
     * same binding, so one int value maps to the same key in both calls.
     */
    @GET("mct/v3/MasterData/GetTextBookList")
    Observable<ApiResult<List<TextBook>>> getTextBookList(@Query("SubjectID") long subjectID,
                                                          @Query("PopGradeID") long popGradeID,
                                                          @Query("TextBookType") int semesterType);

    @GET("mct/v3/MasterData/GetKnowledgeList")
    Observable<ApiResult<List<Knowledge>>> getKnowledgeList(@Query("SubjectID") long subjectID,
                                                            @Query("PopGradeID") long popGradeID);

    @GET("mct/v3/MasterData/GetChapterList")
    Observable<ApiResult<List<Chapter>>> getChapterList(@Query("TextBookID") long textBookID,
                                                        @Query("TextBookType") int semesterType);

    @GET("mct/v3/MasterData/GetDefaultTextBookUnionChapters")
    Observable<ApiResult<TextBookChapterUnion>> getDefaultTextBookUnionChapters(@Query("SubjectID") long subjectID,
                                                                                @Query("PopGradeID") long popGradeID);

    @GET("mct/v3/MasterData/GetTbkAssistants")
    Observable<ApiResult<DefaultTbkAssistantUnion>> getTbkAssistants(@Query("SubjectID") long subjectID,
                                                                     @Query("PopGradeID") long popGradeID);

    /**
     * The key is all lower case, roletype, and takes a free String; a null roletype is left out of
     * the URL rather than sent empty.
     */
    @GET("mct/v3/MasterData/GetUserMemberList")
    Observable<ApiResult<List<SwsUserMember>>> getUserMemberList(@Query("roletype") String roletype);

    /**
     * Posts the member model as the body and receives a member model back in the ApiResult.
     */
    @POST("mct/v3/MasterData/SaveUMCache")
    Observable<ApiResult<SwsUserMember>> saveUMCache(@Body SwsUserMember model);

    /**
     * The GetMaterialList overloads differ in which filters they send: this one sends no keyword,
     * the next adds Keyword, and the two after it add chapter, knowledge and resource type filters
     * plus SortBy.
     */
    @GET("mct/v3/Material/GetMaterialList")
    Observable<ApiResult<TopViewModel<MaterialVM>>> getMaterialList(@Query("SubjectID") long subjectID,
                                                                    @Query("PopGradeID") long popGradeID,
                                                                    @Query("SourceType") int sourceType,
                                                                    @Query("TopSize") int topSize,
                                                                    @Query("CursorID") long cursorID,
                                                                    @Query("IsAsc") boolean isAsc);

    @GET("mct/v3/Material/GetMaterialList")
    Observable<ApiResult<TopViewModel<MaterialVM>>> getMaterialList(@Query("Keyword") String keyword,
                                                                    @Query("SubjectID") long subjectID,
                                                                    @Query("PopGradeID") long popGradeID,
                                                                    @Query("SourceType") int sourceType,
                                                                    @Query("TopSize") int topSize,
                                                                    @Query("CursorID") long cursorID,
                                                                    @Query("IsAsc") boolean isAsc);

    /**
     * List parameters become repeated keys, so chapterIDs [3, 7] yields ChapterIDs=3&ChapterIDs=7;
     * an empty list adds nothing and a null list is omitted.
     */
    @GET("mct/v3/Material/GetMaterialList")
    Observable<ApiResult<TopViewModel<MaterialVM>>> getMaterialList(@Query("Keyword") String keyword,
                                                                    @Query("SubjectID") long subjectID,
                                                                    @Query("PopGradeID") long popGradeID,
                                                                    @Query("SourceType") int sourceType,
                                                                    @Query("ChapterIDs") List<Long> chapterIDs,
                                                                    @Query("KnowledgeIDs") List<Long> knowledgeIDs,
                                                                    @Query("ResTypes") List<Long> resTypes,
                                                                    @Query("TopSize") int topSize,
                                                                    @Query("CursorID") long cursorID,
                                                                    @Query("IsAsc") boolean isAsc,
                                                                    @Query("SortBy") int sortBy);

    /**
     * Carries the same filters as the overload above in a different order, except that ChapterIDs
     * is a single String sent as one key with whatever separator the caller built in, while
     * knowledgeIds and resTypes still expand into repeated keys.
     */
    @GET("mct/v3/Material/GetMaterialList")
    Observable<ApiResult<TopViewModel<MaterialVM>>> getMaterialList(@Query("SubjectID") long subjectID,
                                                                    @Query("PopGradeID") long popGradeID,
                                                                    @Query("SourceType") int sourceType,
                                                                    @Query("TopSize") int topSize,
                                                                    @Query("CursorID") long cursorID,
                                                                    @Query("IsAsc") boolean isAsc,
                                                                    @Query("ChapterIDs") String chapterIds,
                                                                    @Query("KnowledgeIDs") List<Long> knowledgeIds,
                                                                    @Query("ResTypes") List<Long> resTypes,
                                                                    @Query("SortBy") int sortBy);
    /**
     * Looks a material up by resRefID, the same kind of ID that addFavorites and removeMaterials
     * take in their list bodies.
     */
    @GET("mct/v3/Material/GetMaterialDetl")
    Observable<ApiResult<MaterialDetl>> getMaterialDetl(@Query("resRefID") long resRefID);

    /**
     * Returns the download link as a plain String payload; resType and resID are primitives, so
     * both are always sent.
     */
    @GET("mct/v3/MasterData/GetResDownUrl")
    Observable<ApiResult<String>> getResDownUrl(@Query("resType") int resType,
                                                @Query("resID") long resID);

    /**
     * Primitive long arrays expand like lists, one ChapterIDs or KnowledgeIDs key per element, and
     * a null array is omitted.
     */
    @GET("mct/v3/Question/GetQuestionList")
    Observable<ApiResult<TopViewModel<QuestionVM>>> getQuestionList(@Query("Keyword") String keyword,
                                                                    @Query("ChapterIDs") long[] chapterIDs,
                                                                    @Query("KnowledgeIDs") long[] knowledgeIDs,
                                                                    @Query("TopSize") int topSize,
                                                                    @Query("CursorID") long cursorID,
                                                                    @Query("IsAsc") boolean isAsc);

    /**
     * Uses the same resRefID key as getMaterialDetl, but on the Question path and with a question
     * detail response.
     */
    @GET("mct/v3/Question/GetQuestionDetl")
    Observable<ApiResult<QuestionDetl>> getQuestionDetl(@Query("resRefID") long resRefID);

    @GET("mct/v3/MasterData/GetMatrTypeList")
    Observable<ApiResult<List<MaterialTypeVM>>> getMatrTypeList();

    /**
     * Favorites and removal both post the reference IDs as one list body and return no typed
     * payload.
     */
    @POST("mct/v3/Material/AddFavorites")
    Observable<ApiResult<Object>> addFavorites(@Body List<Long> resRefIDs);

    @POST("mct/v3/Material/RemoveMaterials")
    Observable<ApiResult<Object>> removeMaterials(@Body List<Long> resRefIDs);
}
