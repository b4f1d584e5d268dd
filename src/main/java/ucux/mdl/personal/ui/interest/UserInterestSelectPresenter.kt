/*
 * Runs the load and save calls for the interest selection screen and reports each stage to the
 * view. Both calls run on apiScheduler, and the returned Subscription is left to the caller to
 * register. Loading drives the multi-state placeholder, while saving drives the request-loading
 * dialog and ends in renderSaveSuccess.
 */
package ucux.mdl.personal.ui.interest

import ucux.core.content.net.base.apiScheduler
import ucux.core.getFriendlyMessage
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.personal.api.UserApi
import ucux.mdl.personal.model.UserInterestCatg
import rx.Subscription

class UserInterestSelectPresenter(val view: UserInterestSelectView) {

    fun request(): Subscription {
        val observable = UserApi.getUserInterestes()
                .map {
                    // Runs only when data arrives, so a failed load leaves the flag set and the
                    // screen will show again.
                    UserInterestSelectFragment.setAutoShowFlag(false)
                    it
                }
        return observable.apiScheduler()
                .subscribe(object : ApiSubscriber<List<UserInterestCatg>?>() {
                    override fun onStart() {
                        super.onStart()
                        view.showMultiStateLoading()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        val msg = "获取数据失败，点击重试\n${e.getFriendlyMessage()}"
                        // Each retry tap calls request() again; that new Subscription is not
                        // returned to the fragment.
                        view.showMultiStateText(msg) { request() }
                    }

                    override fun onNext(result: List<UserInterestCatg>?) {
                        super.onNext(result)
                        // The view renders first and then the placeholder is hidden.
                        view.renderLoadResult(result)
                        view.hideMultiState()
                    }
                })
    }

    fun saveRequest(ids: List<Long>): Subscription {
        return UserApi.saveUserInterestes(ids).apiScheduler()
                .subscribe(object : ApiSubscriber<Any?>() {
                    override fun onStart() {
                        super.onStart()
                        view.showRequestLoading("正在处理，请稍后...")
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        view.showRequestError(e)
                    }

                    override fun onNext(result: Any?) {
                        super.onNext(result)
                        // The loading dialog is hidden before renderSaveSuccess finishes the
                        // activity.
                        view.hideRequestLoading()
                        view.renderSaveSuccess()
                    }
                })
    }
}
