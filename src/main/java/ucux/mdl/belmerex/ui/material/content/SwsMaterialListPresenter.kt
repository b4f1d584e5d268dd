/*
 * Loads pages of material for one subject and grade and pushes them to the view. The keyword,
 * chapter, knowledge, resource type and sort fields are mutable filters. A refresh asks for cursor
 * 0 and replaces the list. A load-more sends the cursor returned by the last good response and
 * appends the results. Both update the shared cursor only on success, so a load-more should follow
 * a successful refresh.
 */
package ucux.mdl.belmerex.ui.material.content

import rx.Subscription

import ucux.core.content.net.base.apiScheduler
import ucux.entity.dns.TopViewModel
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.SwsCommonApi
import ucux.mdl.belmerex.viewmodel.common.MaterialVM

open class SwsMaterialListPresenter(
        open val view: SwsMaterialListView,
        var subjectId: Long,
        var popGradeId: Long)
{
    var keyword: String? = null

    var sourceType: Int = 1
    var chapterIDs: List<Long>? = null
    var knowledgeIDs: List<Long>? = null
    var resTypes: List<Long>? = null
    var isAsc: Boolean = false
    var sortBy: Int = 1

    /**
     * Paging position taken from the latest successful response; a refresh never reads it and
     * always sends 0.
     */
    private var cursorId: Long = 0


    fun requestRefreshPreparationList(): Subscription
    {
        // Passes 0 as the cursor instead of cursorId, so changed filters take effect from the top
        // of the list.
        val sub = SwsCommonApi.getMaterialList(keyword, subjectId, popGradeId, sourceType,
                chapterIDs, knowledgeIDs, resTypes, 0, isAsc, sortBy)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<TopViewModel<MaterialVM>>()
                {
                    override fun onNext(result: TopViewModel<MaterialVM>)
                    {
                        cursorId = result.CursorID
                        view.renderRefreshMaterialList(result.ViewModelList)
                        view.finishRefresh(true, result.HasNext)
                    }

                    // On failure cursorId keeps its old value, so a later load-more resumes from
                    // the last page that loaded.
                    override fun onError(e: Throwable?)
                    {
                        view.renderRequestMaterialListError(e)
                        view.finishRefresh(false)
                    }
                })
        // Returned so the caller can unsubscribe if the view goes away before the response
        // arrives.
        return sub
    }

    fun requestLoadPrePkgList(): Subscription
    {
        val sub = SwsCommonApi.getMaterialList(keyword, subjectId, popGradeId, sourceType,
                chapterIDs, knowledgeIDs, resTypes, cursorId, isAsc, sortBy)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<TopViewModel<MaterialVM>>()
                {
                    override fun onNext(result: TopViewModel<MaterialVM>)
                    {
                        // Advancing the cursor here makes the next load-more ask for the page
                        // after this one.
                        cursorId = result.CursorID
                        view.renderLoadMoreMaterialList(result.ViewModelList)
                        view.finishLoadMore(true, result.HasNext)
                    }

                    override fun onError(e: Throwable?)
                    {
                        view.renderRequestMaterialListError(e)
                        view.finishLoadMore(false)
                    }
                })
        return sub
    }
}
