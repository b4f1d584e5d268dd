/*
 * Shows a dialog for picking a grade. The grade list is fetched from the API on the first click
 * and reused afterward. It is bound into a lazily built select panel and dialog. Confirming passes
 * the panel's selection to the view, cast to PopGradeVM, or null if it isn't one. The view reports
 * loading and errors.
 */
package ucux.mdl.belmerex.ui.share.gradesubject.grade

import android.content.Context
import android.support.v7.app.AlertDialog
import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.SwsCommonApi
import ucux.mdl.belmerex.ui.widget.SelectPanelLayout
import ucux.mdl.belmerex.viewmodel.PopGradeVM

class GradeEditHelper(val ctx: Context, val view: GradeEditView) {

    private lateinit var gradeList: List<PopGradeVM>

    /**
     * Lazy, so the panel and the dialog wrapping it are built on first show and reused.
     */
    internal val gridPanel: SelectPanelLayout by lazy { SelectPanelLayout(ctx) }

    private val gridDialog: AlertDialog  by lazy {
        AlertDialog.Builder(ctx)
                .setView(gridPanel)
                .setPositiveButton("确定") { di, i ->
                    view.onGradeDataSelected(gridPanel.mSelectData as? PopGradeVM)
                }
                .setNegativeButton("取消", { di, i -> })
                .setCancelable(false)
                .create()
    }


    fun onGradeClick(selected: PopGradeVM? = null) {
        // The list is set only on success. After an error it stays uninitialized, so the next
        // click fetches again.
        if (!this::gradeList.isInitialized) {
            SwsCommonApi.getPopGradeList().apiScheduler()
                    .subscribe(object : ApiSubscriber<List<PopGradeVM>?>() {
                        override fun onStart() {
                            view.showRequestLoading("正在加载，请稍后...")
                        }

                        override fun onError(e: Throwable?) {
                            view.showRequestError(e)
                        }

                        override fun onNext(result: List<PopGradeVM>?) {
                            // A null result becomes an empty list, so the dialog still opens, with
                            // no grades.
                            gradeList = result ?: listOf()
                            onGradeClickImpl(selected)
                            view.hideRequestLoading()
                        }
                    })
        } else {
            onGradeClickImpl(selected)
        }
    }


    private fun onGradeClickImpl(selected: PopGradeVM? = null) {
        gridPanel.bindDataList(gradeList, "年级")
        // The preselection is applied after binding, on every show, so it refers to the list just
        // bound.
        gridPanel.mSelectData = selected
        gridDialog.show()
    }

}
