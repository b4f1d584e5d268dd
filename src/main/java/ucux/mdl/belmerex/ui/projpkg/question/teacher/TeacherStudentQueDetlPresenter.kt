/*
 * Fetches pages of ProjPkgQueCommit records for one projPkgItemID and isCommit flag through
 * SwsApi, then hands each page or error to the view. refresh always requests cursor 0, and load
 * continues from the cursor saved by the last successful response; before any success, load also
 * sends 0. Both return the Subscription so the caller can cancel the request.
 */
package ucux.mdl.belmerex.ui.projpkg.question.teacher

import rx.Subscription

import ucux.core.content.net.base.apiScheduler
import ucux.entity.dns.TopViewModel
import ucux.entity.sws.projpkg.ProjPkgQueCommit
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.SwsApi

class TeacherStudentQueDetlPresenter(val view: TeacherStudentQueDetlView, val projPkgItemID: Long, val isCommit: Boolean) {

    /**
     * Cursor from the most recent successful response, shared by refresh and load; refresh sends 0
     * and load sends its current value, and it starts at 0.
     */
    protected var mCursorId: Long = 0

    fun refresh(): Subscription {
        return SwsApi.getProjPkgQueCommitList(projPkgItemID, isCommit, 0L)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<TopViewModel<ProjPkgQueCommit>>() {
                    // On failure, the refresh indicator is closed with false and mCursorId keeps
                    // its old value, so the previous paging position survives.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        view.finishRefresh(false)
                        view.onTeacherStudentQueDetlRefreshError(e)
                    }

                    override fun onNext(result: TopViewModel<ProjPkgQueCommit>) {
                        super.onNext(result)
                        // The cursor is stored before the view is called, so a load started from
                        // inside the result callback already sends the new cursor.
                        mCursorId = result.CursorID
                        view.onTeacherStudentQueDetlRefreshResult(result.ViewModelList)
                        view.finishRefresh(true, result.HasNext)
                    }
                })
    }

    fun load(): Subscription {
        return SwsApi.getProjPkgQueCommitList(projPkgItemID, isCommit, mCursorId)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<TopViewModel<ProjPkgQueCommit>>() {
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        view.finishLoadMore(false)
                        view.onTeacherStudentQueDetlLoadError(e)
                    }

                    override fun onNext(result: TopViewModel<ProjPkgQueCommit>) {
                        super.onNext(result)
                        // Only a successful page moves the cursor, so calling load again after a
                        // failed load asks for the same page.
                        mCursorId = result.CursorID
                        view.onTeacherStudentQueDetlLoadResult(result.ViewModelList)
                        view.finishLoadMore(true, result.HasNext)
                    }
                })
    }
}
