/*
 * Loads pages of MetaDetlVM items for a MetaListView, filtered by the open flag, the selected
 * knowledge IDs and the keyword. onRefresh always asks from cursor 0, and onLoadMore continues
 * from the cursor saved by the last successful response. Both hand the list and the HasNext flag
 * to the view, or report a failed finish and the error. The selection is stored as a copy, so the
 * filter changes only through setSelectKnowledgeList.
 */
package ucux.mdl.belmerex.ui.share.meta.select

import halo.common.util.contentEquals
import rx.Subscription
import ucux.core.content.net.base.apiScheduler
import ucux.entity.dns.TopViewModel
import ucux.entity.sws.common.Knowledge
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.InjectApi
import ucux.mdl.belmerex.ui.share.meta.MetaListView
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

class MetaListPresenter(val view: MetaListView, var isOpen: Boolean, var keyWord: String? = null) {
    private var mSelectKnowledges: List<Knowledge>? = null
    /**
     * Cursor returned by the last successful page, where 0 means the start; each success handler
     * overwrites it.
     */
    private var cursorId: Long = 0

    /**
     * Null when nothing is selected, so the request gets null rather than an empty list; it is
     * rebuilt on every read.
     */
    private val knowledgeIds: List<Long>?
    get() = mSelectKnowledges?.map { it -> it.KnowledgeID }

    /**
     * Returns true only when the contents differ, for example new IDs [1, 2] against stored [1];
     * equal contents keep the old list and return false.
     */
    fun setSelectKnowledgeList(data: List<Knowledge>?): Boolean {
        val  isChanged = !contentEquals(mSelectKnowledges, data)
        if (isChanged) {
            mSelectKnowledges = data?.toList()
        }
        return isChanged
    }



    fun onRefresh(): Subscription {
        return InjectApi
            .getMetaList(isOpen, knowledgeIds, keyWord, sDate = null, eDate = null, cursorID = 0)
            .apiScheduler()
            .subscribe(object : ApiSubscriber<TopViewModel<MetaDetlVM>>() {
                override fun onNext(result: TopViewModel<MetaDetlVM>) {
                    // Saved so that a following onLoadMore continues after this fresh first page.
                    cursorId = result.CursorID
                    view.onRefreshResult(result.ViewModelList)
                    view.finishRefresh(true, result.HasNext)
                }

                override fun onError(e: Throwable?) {
                    view.finishRefresh(false)
                    view.showRequestError(e)
                }
            })
    }

    fun onLoadMore(): Subscription {
        return InjectApi
            .getMetaList(isOpen, knowledgeIds, keyWord, sDate = null, eDate = null, cursorID = cursorId)
            .apiScheduler()
            .subscribe(object : ApiSubscriber<TopViewModel<MetaDetlVM>>() {
                override fun onNext(result: TopViewModel<MetaDetlVM>) {
                    cursorId = result.CursorID
                    view.onLoadMoreResult(result.ViewModelList)
                    view.finishLoadMore(true, result.HasNext)
                }

                // cursorId is left unchanged here, so a retry asks for the same page again.
                override fun onError(e: Throwable?) {
                    view.finishLoadMore(false)
                    view.showRequestError(e)
                }
            })
    }
}
