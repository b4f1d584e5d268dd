/*
 * Runs as a no-argument function that sends a new order of course metas to the Belmerex engine and
 * then saves the course. If the engine accepts, it writes newList into the activity's course data
 * and saves that course through the activity's presenter on the API scheduler. When the save
 * succeeds, it renders the result, pops the merge-sort screen, shows success on the shared alert
 * and reloads the player. An engine failure or a save failure each put an error message on that
 * same alert, so the caller's dialog ends in one state or the other.
 */
package ucux.mdl.belmerex.ui.construct.detl

import android.support.v4.app.FragmentManager
import halo.common.util.orDefaultIfNullOrEmpty
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.core.content.net.base.apiScheduler
import ucux.core.getFriendlyMessage
import ucux.core.mgr.toError
import ucux.core.mgr.toSuccess
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.integration.BelmerexCallback
import ucux.mdl.belmerex.integration.BelmerexMgr
import ucux.mdl.belmerex.viewmodel.meta.MetaCourseDetlVM
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

/**
 * Holds the activity, the reordered list and the progress alert that every outcome reports to.
 * Each invocation sends the sort again.
 */
class SwsMetaCourseInfoMetaSortTask(private val activity: SwsMetaCourseInfoActivity,
                                                                  private val newList: List<MetaDetlVM>,
                                                                  private val alert: SweetAlertDialog) : () -> Unit {

    override fun invoke() {
        sortKnowledge()
    }

    private fun sortKnowledge() {
        // A missing course yields an empty key rather than null; the new order is sent as the list
        // of ResKey values in newList order.
        BelmerexMgr.sortKnowledgeWithLocalCourseId(activity.mData?.ResKey
                ?: "", newList.map { it.ResKey }, object : BelmerexCallback<String>(String::class.java) {
            // The returned data is not used; the engine's success by itself starts the save.
            override fun onBelmerexResultSuccess(data: String?) {
                // The local metas are replaced only after the engine accepts the order, so a
                // failed sort leaves the activity's list untouched.
                activity.mData?.Metas = newList
                // Assumes mData is still non-null here; the key above may have been empty, but
                // this line throws if mData is null.
                activity.mPresenter.createSaveMetaCourseDetlTask(activity.mData!!).apiScheduler()
                        .subscribe(object : ApiSubscriber<MetaCourseDetlVM?>() {
                            override fun onNext(result: MetaCourseDetlVM?) {
                                super.onNext(result)
                                activity.renderSaveMetaCourseDetlSuccess(result)
                                // Closes the merge-sort fragment and everything above it on the
                                // back stack, since the inclusive flag pops the "mergesort" entry
                                // too.
                                activity.supportFragmentManager.popBackStack("mergesort", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                                alert.toSuccess("排序完成.")

                                // Runs after the success message so the player is reloaded with
                                // the saved order.
                                activity.resetPlayerSource();
                            }

                            // A failed save leaves mData.Metas already set to newList, because
                            // that assignment ran before the save; only the alert reports the
                            // error.
                            override fun onError(e: Throwable?) {
                                super.onError(e)
                                alert.toError("保存排序信息失败:${e.getFriendlyMessage()}")
                            }
                        })
            }

            override fun onBelmerexResultFailed(code: Int, msg: String?) {
                // Falls back to showing the numeric code when the engine gives no message.
                alert.toError(msg.orDefaultIfNullOrEmpty("code=$code"))
            }
        })

    }
}
