/*
 * Loads text books for a subject and grade through SwsCommonApi and reports them to a
 * TextBookView. On success it passes the result, copied to a mutable list or null, then
 * finish(true). On error it passes the throwable, then finish(false). The returned Subscription
 * lets callers cancel.
 */
package ucux.mdl.belmerex.ui.share.chapter.book.view

import rx.Subscription

import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.SwsCommonApi
import ucux.mdl.belmerex.viewmodel.common.TextBook

class TextBookPresenter(val view: TextBookView) {

    fun getTextBookList(subjectID: Long, popGradeID: Long): Subscription =
            SwsCommonApi.getTextBookList(subjectID, popGradeID, 1)
                    .apiScheduler()
                    .subscribe(object : ApiSubscriber<List<TextBook>?>() {
                        override fun onError(e: Throwable?) {
                            view.renderRequestTextBookListError(e)
                            view.renderRequestTextBookListFinish(false)
                        }

                        override fun onNext(result: List<TextBook>?) {
                            view.renderRequestTextBookListResult(result?.toMutableList())
                            view.renderRequestTextBookListFinish(true)
                        }
                    })
}
