/*
 * Fetches a package's details by id on the API scheduler and maps the subscriber lifecycle onto
 * the view. onStart shows loading, onError shows the error and onNext renders the result, which
 * may be null. The Subscription is returned to the caller.
 */
package ucux.mdl.belmerex.ui.projpkg.detl

import rx.Subscription

import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.SwsApi
import ucux.mdl.belmerex.viewmodel.projpkg.ProjPkgDetlVM

class SwsProjPkgDetlPresenter(val view: SwsProjPkgDetlView) {

    fun getCourseDetl(projPkgID: Long): Subscription {
        return SwsApi.getProjPkgDetl(projPkgID)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<ProjPkgDetlVM?>() {
                    override fun onStart() {
                        view.renderRequestDetlInfoLoading()
                    }

                    override fun onError(e: Throwable?) {
                        view.renderRequestDetlInfoError(e)
                    }

                    override fun onNext(result: ProjPkgDetlVM?) {
                        view.renderDetlInfo(result)
                    }
                })
    }

}
