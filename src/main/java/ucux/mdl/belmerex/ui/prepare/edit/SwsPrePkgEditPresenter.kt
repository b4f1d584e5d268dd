/*
 * Saves a PrePkgDetl through SwsApi on the apiScheduler and reports progress to the view. Loading
 * shows on start, errors go to showRequestError, and a returned PrePkgDetlVM goes to
 * onSwsPrePkgSaveSuccess before loading is hidden. The Subscription is returned so the caller can
 * cancel it.
 */
package ucux.mdl.belmerex.ui.prepare.edit

import rx.Subscription

import ucux.core.content.net.base.apiScheduler
import ucux.entity.sws.pre.PrePkgDetl
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.SwsApi
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgDetlVM

class SwsPrePkgEditPresenter(val view: SwsPrePkgEditView) {

    fun savePrePkgDetl(body: PrePkgDetl): Subscription {
        val subscription = SwsApi.savePrePkgDetl(body)
            .apiScheduler()
            .subscribe(object : ApiSubscriber<PrePkgDetlVM>() {
                override fun onStart() {
                    view.showRequestLoading("正在处理，请稍后...")
                }

                override fun onError(e: Throwable?) {
                    view.showRequestError(e)
                }

                override fun onNext(result: PrePkgDetlVM) {
                    view.onSwsPrePkgSaveSuccess(result)
                    view.hideRequestLoading()
                }
            })
        return subscription
    }
}
