/*
 * Fetches the task tree for a group and task through DNSApi on an IO thread and passes the result
 * to the attached view on the main thread. A loading indicator is shown from subscription until
 * completion or error.
 */
package ucux.app.dns.tree

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import ucux.core.getFriendlyMessage
import ucux.entity.dns.TaskTreeDetail
import ucux.frame.api.DNSApi
import ucux.frame.mvp.BasePresenter

class TreePresenter : BasePresenter<TreeMvpView>() {

    public fun getTaskTreeDetailTree(gid: Long, taskId: Long) {
        var s = DNSApi.getTaskTreeDetailTree(gid, taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<MutableList<TaskTreeDetail>>() {
                    override fun onStart() {
                        // onStart runs synchronously inside subscribe, on the caller's thread,
                        // before any IO work. Each ?. skips the UI call when no view is attached.
                        mvpView?.showLoading("")
                    }

                    override fun onError(e: Throwable?) {
                        mvpView?.hideLoading()
                        mvpView?.showError(getFriendlyMessage(e))
                    }

                    override fun onNext(t: MutableList<TaskTreeDetail>?) {
                        mvpView?.renderTaskTree(t)
                    }

                    override fun onCompleted() {
                        mvpView?.hideLoading()
                    }
                })
        // Added to compositeSubscription from BasePresenter rather than discarded, so the request
        // stays reachable through the presenter.
        compositeSubscription.add(s)
    }
}
