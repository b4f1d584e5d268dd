/*
 * Drives a paged question list for a SwsQuestionListView: refresh asks for the first page with
 * cursor 0, and loadMore asks for the next page using the cursor saved from the last response.
 * Both report loading, results, errors and whether more pages exist back to the view. The three
 * filter fields are read when each request is built, so they must be set before refresh or
 * loadMore is called.
 */
package ucux.mdl.belmerex.ui.questionlib.quesionlist

import rx.Subscription

import ucux.core.content.net.base.apiScheduler
import ucux.entity.dns.TopViewModel
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.SwsCommonApi
import ucux.mdl.belmerex.viewmodel.quesion.QuestionVM

class SwsQuestionListPresenter(val view: SwsQuestionListView) {

    var chapterIDs: LongArray? = null
    var knowledgeIDs: LongArray? = null
    var keyword: String? = null
    /**
     * Cursor from the last successful response, which loadMore sends back to continue after the
     * previous page. It is left unchanged on error, so a retried loadMore asks for the same page
     * again.
     */
    private var cursorId: Long = 0

    /**
     * The returned Subscription lets the caller cancel the request; the filters are those set at
     * the moment of this call.
     */
    fun refresh(): Subscription {
        return SwsCommonApi.getQuestionList(
                cursorID = 0,
                keyword = keyword,
                chapterIDs = chapterIDs,
                knowledgeIDs = knowledgeIDs).apiScheduler()
                .subscribe(object : ApiSubscriber<TopViewModel<QuestionVM>>() {

                    override fun onStart() {
                        super.onStart()
                        view.requestRefreshQuestionListLoading()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        view.finishRefresh(false)
                        view.requestRefreshQuestionListError(e)
                    }

                    override fun onNext(result: TopViewModel<QuestionVM>) {
                        super.onNext(result)
                        // Refresh also overwrites the cursor, so paging restarts after the new
                        // first page rather than continuing from an older loadMore.
                        cursorId = result.CursorID
                        view.requestRefreshQuestionListResult(result.ViewModelList)
                        view.finishRefresh(true, result.HasNext)
                    }
                })
    }

    fun loadMore(): Subscription {
        return SwsCommonApi.getQuestionList(
                cursorID = cursorId,
                keyword = keyword,
                chapterIDs = chapterIDs,
                knowledgeIDs = knowledgeIDs
        ).apiScheduler()
                .subscribe(object : ApiSubscriber<TopViewModel<QuestionVM>>() {

                    override fun onStart() {
                        super.onStart()
                        view.requestLoadMoreQuestionListLoading()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        view.finishLoadMore(false)
                        view.requestLoadMoreQuestionListError(e)
                    }

                    override fun onNext(result: TopViewModel<QuestionVM>) {
                        super.onNext(result)
                        // For example, a page returning CursorID 40 makes the next loadMore send
                        // cursorID 40.
                        cursorId = result.CursorID
                        view.requestLoadMoreQuestionListResult(result.ViewModelList)
                        view.finishLoadMore(true, result.HasNext)
                    }
                })
    }

}
