/*
 * Loads the assistant list for the stored subject and grade ids and pushes each stage to the view.
 * The ids must be set through updateSubjectAndGradeId before getTbkAssistants, which reads them
 * when it builds the request. The response is flattened into one list, and the subscriber reports
 * start, result and error to the view.
 */
package ucux.mdl.belmerex.ui.questionlib.tbkassistant

import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.SwsCommonApi
import ucux.mdl.belmerex.viewmodel.common.TbkAssistantBriefVM
import rx.Subscription

class TbkAssistantGridPresenter(val view: TbkAssistantGridView) {

    private var subjectId: Long = 0
    private var gradeId: Long = 0

    fun updateSubjectAndGradeId(subjectId: Long, gradeId: Long) {
        this.subjectId = subjectId
        this.gradeId = gradeId
    }

    fun getTbkAssistants(): Subscription {
        return SwsCommonApi.getTbkAssistants(subjectId, gradeId).map {
            // The Default entry, if present, is flagged isDefault and placed first, and the Others
            // follow it. A null response yields an empty list, not an error.
            mutableListOf<TbkAssistantBriefVM>().apply {
                if (it != null) {
                    if (it.Default != null) {
                        it.Default.isDefault = true
                        add(it.Default)
                    }
                    if (!it.Others.isNullOrEmpty()) {
                        addAll(it.Others)
                    }
                }
            }
        }.apiScheduler()
                .subscribe(object : ApiSubscriber<List<TbkAssistantBriefVM>>() {
                    override fun onStart() {
                        super.onStart()
                        view.requestTbkAssistantListLoading()
                    }

                    override fun onNext(result: List<TbkAssistantBriefVM>) {
                        super.onNext(result)
                        view.requestTbkAssistantListResult(result)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        view.requestTbkAssistantListError(e)
                    }
                })
    }

}
