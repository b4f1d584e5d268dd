/*
 * Presenter that sends add and remove requests for package items through SwsApi and reports back
 * to the fragment's view. Both requests run through apiScheduler and follow the same order:
 * onStart shows a loading message, onNext calls the view's success callback and then hides
 * loading, and onError passes an error to the view.
 */
package ucux.mdl.belmerex.ui.prepare.detl

import ucux.lib.UxException
import ucux.core.content.net.base.apiScheduler
import ucux.core.getFriendlyMessage
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.SwsApi
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgItemVM

class SwsPrePkgDetlActionPresenter(override val view: SwsPrePkgDetlActionView) : SwsPrePkgDetlContentListPresenter(view) {

    /**
     * The server replies with the created items, and the view appends them as they are.
     */
    fun addPrePkgItems(prePkgID: Long, resIDs: List<Long>) {
        SwsApi.addPrePkgItems(prePkgID, resIDs)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<List<PrePkgItemVM>>() {
                    override fun onStart() {
                        super.onStart()
                        view.showRequestLoading("正在保存，请稍后...")
                    }

                    override fun onNext(result: List<PrePkgItemVM>) {
                        super.onNext(result)
                        // The callback runs before the loading indicator is hidden.
                        view.addPrePkgItemsSuccess(result)
                        view.hideRequestLoading()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // Wraps the friendly message in a UxException with a save-failed prefix;
                        // if e is null, the template inserts the text "null".
                        view.showRequestError(UxException("保存失败：${e?.getFriendlyMessage()}"))
                    }
                })
    }

    fun removePrePkgItem(data: PrePkgItemVM) {
        // Sends a one-element list keyed by PrePkgItemID, not by the resource's ResRefID.
        SwsApi.removePrePkgItems(listOf(data.PrePkgItemID))
                .apiScheduler()
                .subscribe(object : ApiSubscriber<Any?>() {
                    override fun onStart() {
                        super.onStart()
                        view.showRequestLoading("正在处理，请稍后...")
                    }

                    // The response body is ignored, and the local item is handed back so the
                    // adapter removes that same object.
                    override fun onNext(result: Any?) {
                        super.onNext(result)
                        view.removePrePkgItemSuccess(data)
                        view.hideRequestLoading()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // Passes the raw error on, not the wrapped message used when adding.
                        view.showRequestError(e)
                    }
                })
    }
}
