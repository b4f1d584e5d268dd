/*
 * Loads the material type list and reports loading, the result or an error back to its view.
 */
package ucux.mdl.belmerex.ui.material.filter.type

import rx.Observable
import rx.Subscription

import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.viewmodel.common.MaterialTypeVM

class MaterialTypePresenter(val view: MaterialTypeView) {

    /**
     * Returns the subscription to the caller. onStart shows loading before any data, then onNext
     * hands the list to the view, and onError reports failure.
     */
    fun getMaterialTypeList(): Subscription {
        return getLocalMaterialTypeList()
                .apiScheduler()
                .subscribe(object : ApiSubscriber<List<MaterialTypeVM>?>() {
                    override fun onStart() {
                        view.renderRequestMaterialTypeLoading()
                    }

                    override fun onNext(t: List<MaterialTypeVM>?) {
                        view.renderRequestMaterialTypeResult(t)
                    }

                    override fun onError(e: Throwable?) {
                        view.renderRequestMaterialTypeError(e)
                    }
                })
    }

    /**
     * Emits one fixed list of two types, with ids 2 and 1 in that order.
     */
    private fun getLocalMaterialTypeList(): Observable<List<MaterialTypeVM>> {
        return Observable.just(listOf(
                MaterialTypeVM().apply {
                    this.MatrTypeID = 2
                    this.MatrTypeName = "视频"
                },
                MaterialTypeVM().apply {
                    this.MatrTypeID = 1L
                    this.MatrTypeName = "文件"
                }
        ))
    }
}
