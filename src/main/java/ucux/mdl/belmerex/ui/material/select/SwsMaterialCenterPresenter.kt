/*
 * Sends three material requests (remove, favorite, add to a pre-package) through SwsCommonApi or
 * SwsApi, applies apiScheduler, and subscribes with an ApiSubscriber whose callbacks drive the
 * feedback. The remove and favorite calls show loading, error and success on the caller's
 * SweetAlertDialog. The pre-package call reports through the view instead. Each method returns the
 * Subscription to its caller.
 */
package ucux.mdl.belmerex.ui.material.select

import rx.Subscription

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.core.content.net.base.apiScheduler
import ucux.core.mgr.toError
import ucux.core.mgr.toLoading
import ucux.core.mgr.toSuccess
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.SwsApi
import ucux.mdl.belmerex.api.SwsCommonApi

class SwsMaterialCenterPresenter(val view: SwsMaterialCenterView) {

    /**
     * The view gets the same ids list passed in, before the dialog switches to success. On error
     * only the dialog changes, so the view keeps the items.
     */
    fun removeMaterials(dialog: SweetAlertDialog, ids: List<Long>): Subscription {
        return SwsCommonApi.removeMaterials(ids)
            .apiScheduler()
            .subscribe(object : ApiSubscriber<Any?>() {
                override fun onStart() {
                    super.onStart()
                    dialog.toLoading("正在处理，请稍后...")
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dialog.toError(e)
                }

                override fun onNext(data: Any?) {
                    super.onNext(data)
                    view.onMaterialRemoveSuccess(ids)
                    dialog.toSuccess("删除成功")
                }
            })
    }

    /**
     * Follows the same steps as removeMaterials, but on success the view is told these ids were
     * favorited.
     */
    fun addFavorites(dialog: SweetAlertDialog, ids: List<Long>): Subscription {
        return SwsCommonApi.addFavorites(ids)
            .apiScheduler()
            .subscribe(object : ApiSubscriber<Any?>() {
                override fun onStart() {
                    super.onStart()
                    dialog.toLoading("正在收藏，请稍后...")
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dialog.toError(e)
                }

                override fun onNext(data: Any?) {
                    super.onNext(data)
                    view.onMaterialAddFavorSuccess(ids)
                    dialog.toSuccess("收藏成功。")
                }
            })
    }

    /**
     * Takes no dialog: loading and errors go to the view's BaseView methods. prePkgName is not
     * sent with the request; it is only passed back in the success callback.
     */
    fun addPrePkgItems(prePkgName: String, prePkgID: Long, resIDs: List<Long>): Subscription {
        return SwsApi.addPrePkgItems(prePkgID, resIDs)
            .apiScheduler()
            .subscribe(object : ApiSubscriber<Any?>() {
                override fun onStart() {
                    super.onStart()
                    view.showRequestLoading("正在处理，请稍后")
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    view.showRequestError(e)
                }

                override fun onNext(data: Any?) {
                    super.onNext(data)
                    view.onMaterialAddToPrePkgSuccess(prePkgName)
                }
            })
    }

}
