/*
 * Fetches the default textbook and its chapter tree for a subject and grade, turns the response
 * into BookChapterData and reports progress, result or error to the view. Only the latest of these
 * requests is kept alive, through mPreviousDefaultSubs.
 */
package ucux.mdl.belmerex.ui.share.chapter.union.view

import rx.Subscription
import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.common.widget.treelist.data.tileNodeList
import ucux.mdl.belmerex.api.SwsCommonApi
import ucux.mdl.belmerex.ui.share.chapter.chapter.ChapterPresenter
import ucux.mdl.belmerex.ui.share.chapter.share.BookChapterData

class BookChapterUnionContentPresenter(override val view: BookChapterUnionContentView) : ChapterPresenter(view) {

    fun getDefaultTextBookUnionChapters(subjectID: Long,popGradeID:Long) {
        // Cancelling the earlier subscription stops an older, slower response from reaching the
        // view after a newer request has started.
        mPreviousDefaultSubs?.unsubscribe()
        val observable = SwsCommonApi.getDefaultTextBookUnionChapters(subjectID, popGradeID)
                .map {
                    // A null response stays null, so the view gets null as a result rather than an
                    // error.
                    if (it == null) {
                        null
                    } else {
                        val bookData = BookChapterData()
                        bookData.TextBookID = it.TextBookID
                        bookData.TextBookName = it.TextBookName
                        // Each top-level chapter becomes a parentless node, and tileNodeList
                        // flattens the nodes into one list; a null ChapterList leaves
                        // wrapperChapterList null.
                        bookData.wrapperChapterList = it.ChapterList?.map { transformToNodeData(null, it) }?.tileNodeList()
                        bookData
                    }
                }

        mPreviousDefaultSubs = observable.apiScheduler().subscribe(object : ApiSubscriber<BookChapterData?>() {
            override fun onError(e: Throwable?) {
                view.renderRequestBookAndChapterError(e)
            }

            override fun onNext(result: BookChapterData?) {
                view.renderRequestBookAndChapterResult(result)
            }

            override fun onStart() {
                view.renderRequestBookAndChapterProcess()
            }
        })
    }

    /**
     * Holds only the most recent default request, which the next call cancels.
     */
    private var mPreviousDefaultSubs: Subscription? = null
}
