/*
 * Connects the custom-course screen to InjectApi by starting requests to fetch, delete or save a
 * course, or to delete one item. Each request's start, result and failure go to
 * SwsMetaCourseInfoView callbacks, or to a dialog the caller passes in. Every subscribing method
 * returns its Subscription so the caller can cancel it.
 */
package ucux.mdl.belmerex.ui.construct.detl

import rx.Observable
import rx.Subscription
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.core.content.net.base.apiScheduler
import ucux.core.mgr.toError
import ucux.core.mgr.toLoading
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.InjectApi
import ucux.mdl.belmerex.viewmodel.meta.MetaCourseDetlVM
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

class SwsMetaCourseInfoPresenter(val view: SwsMetaCourseInfoView) {

    /**
     * 获取一个自定义课程的详细信息
     */
    fun getMetaCourseDetl(metaCourseId: Long): Subscription {
        // Fetching uses its own loading, result and error callbacks, while the other requests use
        // the view's shared request-loading and request-error methods.
        return InjectApi.getMetaCourseDetl(metaCourseId)
                .apiScheduler().subscribe(object : ApiSubscriber<MetaCourseDetlVM?>() {
            override fun onError(e: Throwable?) {
                view.renderRequestMetaCourseError(e)
            }

            override fun onNext(result: MetaCourseDetlVM?) {
                view.renderRequestMetaCourseResult(result)
            }

            override fun onStart() {
                view.renderRequestMetaCourseDetlLoading()
            }
        })
    }

    /**
     * Deletes a whole custom course. The loading indicator is hidden before the view is told that
     * the deletion succeeded.
     */
    fun removeMetaCourse(metaCourseId: Long): Subscription {
        return InjectApi.removeMetaCourse(metaCourseId)
                .apiScheduler().subscribe(object : ApiSubscriber<Any?>() {
            override fun onError(e: Throwable?) {
                view.showRequestError(e)
            }

            override fun onNext(result: Any?) {
                view.hideRequestLoading()
                view.renderMetaCourseDeleteSuccess()
            }

            override fun onStart() {
                view.showRequestLoading("正在处理，请稍后...")
            }
        })
    }

    /**
     * Deleting one item reports progress and failure on the given dialog, not through the view.
     * The item is removed by data.MetaID, and the same data object is handed back on success.
     */
    fun removeMetaCourseItem(alert: SweetAlertDialog, metaCourseId: Long, data: MetaDetlVM): Subscription {
        return InjectApi.removeMetaCourseItem(metaCourseId, data.MetaID)
                .apiScheduler().subscribe(object : ApiSubscriber<Any?>() {
            override fun onError(e: Throwable?) {
                super.onError(e)
                alert.toError(e)
            }

            override fun onNext(result: Any?) {
                super.onNext(result)
                view.renderMetaDeleteSuccess(data)
                // The view is updated first, and the dialog is dismissed only if it is still on
                // screen.
                if (alert.isShowing)
                    alert.dismiss()
            }

            override fun onStart() {
                super.onStart()
                alert.toLoading(msg = "正在处理，请稍后...")
            }
        })

    }

    /**
     * Returns the save request without subscribing, so callers can compose or schedule it
     * themselves. saveMetaCourseDetl is the variant that subscribes.
     */
    fun createSaveMetaCourseDetlTask(body: MetaCourseDetlVM): Observable<MetaCourseDetlVM> =
            InjectApi.saveMetaCourseDetl(0L, body)

    /**
     * 保存一个自定义课程信息
     */
    fun saveMetaCourseDetl(body: MetaCourseDetlVM): Subscription {
        return createSaveMetaCourseDetlTask(body).apiScheduler().subscribe(object : ApiSubscriber<MetaCourseDetlVM?>() {
            override fun onError(e: Throwable?) {
                view.showRequestError(e)
            }

            override fun onNext(result: MetaCourseDetlVM?) {
                view.renderSaveMetaCourseDetlSuccess(result)
                view.hideRequestLoading()
            }

            override fun onStart() {
                view.showRequestLoading("正在保存，请稍后...")
            }
        })
    }


}
