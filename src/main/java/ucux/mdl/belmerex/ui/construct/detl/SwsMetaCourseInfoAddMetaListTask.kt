/*
 * Saves the selected items into the current course through the SDK. If the SDK returns a non-empty
 * list of keys, they are passed as strings, with the same alert, to the activity's
 * addMetaListToServer; every other outcome turns the alert into an error. The activity, the
 * selection and the alert are fixed at construction, so each run repeats the same request.
 */
package ucux.mdl.belmerex.ui.construct.detl

import com.belmerex.api.BelmerexEventHandler
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.core.mgr.toError
import ucux.mdl.belmerex.integration.BelmerexMgr
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

internal class SwsMetaCourseInfoAddMetaListTask(val activity: SwsMetaCourseInfoActivity,
                                                            val selectList: List<MetaDetlVM>,
                                                            val alert: SweetAlertDialog) : () -> Unit {
    override fun invoke() {
        // A missing course key is sent as an empty string rather than skipped; the force-unwrap
        // throws if any selected item has no kpList.
        BelmerexMgr.addKnowledgeWithLocalCourseId(activity.mData?.ResKey ?: "",
                selectList.map { it.kpList!! }, BelmerexEventHandler { code, data ->
            try {
                if (code == 0) {
                    // The SDK hands back an untyped payload; anything that is not a list, or an
                    // empty list, counts as a failed save.
                    val dst = data as? List<*>
                    if (dst != null && dst.isNotEmpty()) {
                        // toString turns each returned element into a key; for example, elements
                        // 12 and 13 become "12" and "13".
                        activity.addMetaListToServer(alert, selectList, dst.map { it.toString() })
                    } else {
                        alert.toError("添加失败：保存数据返回null")
                    }
                } else {
                    alert.toError("添加失败：$data")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                alert.toError(e)
            }
        })
    }
}
