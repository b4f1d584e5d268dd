/*
 * Lets the user pick a subject from a dialog. The first call fetches the subject list through
 * SwsCommonApi while the view shows loading, caches it, then shows the dialog; later calls reuse
 * the cache. The panel and dialog are each built lazily once and reused, and confirming hands the
 * panel's selection to the view.
 */
package ucux.mdl.belmerex.ui.share.gradesubject.subject

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog

import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.SwsCommonApi
import ucux.mdl.belmerex.ui.widget.SelectPanelLayout
import ucux.mdl.belmerex.viewmodel.SubjectVM

class SubjectEditHelper(val ctx: Context, val view: SubjectEditView) {

    /**
     * Stays unset after a failed request, so the next click fetches again.
     */
    internal lateinit var subjectList: List<SubjectVM>

    fun onSubjectClick(selected: SubjectVM? = null) {
        // Subjects are fetched once, then reused for later clicks
        if (!this::subjectList.isInitialized)
            SwsCommonApi.getSubjectList()
                    .apiScheduler()
                    .subscribe(object : ApiSubscriber<List<SubjectVM>?>() {
                        override fun onError(e: Throwable?) {
                            view.showRequestError(e)
                        }

                        override fun onNext(result: List<SubjectVM>?) {
                            // A null result is cached as empty, so no refetch follows.
                            subjectList = result ?: emptyList()
                            onSubjectClickImpl(selected)
                            view.hideRequestLoading()
                        }

                        override fun onStart() {
                            view.showRequestLoading("正在加载，请稍后...")
                        }
                    })
        else
            onSubjectClickImpl(selected)
    }

    private fun onSubjectClickImpl(selected: SubjectVM? = null) {
        subjectPanel.bindDataList(subjectList, "科目")
        subjectPanel.mSelectData = selected
        subjectDialog.show()
    }

    private val subjectDialog: AlertDialog by lazy {
        AlertDialog.Builder(ctx)
                .setView(subjectPanel)
                .setPositiveButton("确定", DialogInterface.OnClickListener {
                    // The as? cast turns a missing or non-SubjectVM selection into null.
                    dialog, which -> view.onSubjectDataSelected(subjectPanel.mSelectData as? SubjectVM)
                })
                .setNegativeButton("取消", { dialog, which -> })
                .setCancelable(false)
                .create();
    }

    internal val subjectPanel: SelectPanelLayout by lazy { SelectPanelLayout(ctx) }
}
