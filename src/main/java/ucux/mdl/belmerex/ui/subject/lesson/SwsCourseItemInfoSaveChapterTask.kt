package ucux.mdl.belmerex.ui.subject.lesson

import com.belmerex.api.BelmerexEventHandler

import org.json.JSONObject

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.core.mgr.toError
import ucux.mdl.belmerex.integration.BelmerexMgr
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

/**
 * A () -> Unit that saves the kpList of each meta through BelmerexMgr.saveChapter and routes the
 * SDK's answer. A successful call with a non-empty JSON string goes to
 * activity.prepareMetaDetlData, together with the same dialog and exit flag, so that the next step
 * keeps updating the same dialog. Every other result, including a failed JSON parse, ends in
 * alert.toError. The order of metaList is kept in the lists sent.
 */
internal class SwsCourseItemInfoSaveChapterTask(private val activity: SwsCourseItemInfoActivity,
                                                                    private val metaList: List<MetaDetlVM>,
                                                                    private val alert: SweetAlertDialog,
                                                                    private val isActByExit: Boolean) : () -> Unit {
    override fun invoke() {
        // Entries whose kpList is null are dropped before saving, so the SDK only receives
        // non-null lists.
        BelmerexMgr.saveChapter(metaList.filterNot { it.kpList == null }.map { it.kpList!! }, BelmerexEventHandler { type, data ->
            try {
                // 0 means the SDK call succeeded
                if (type == 0) {
                    // A non-String payload is treated the same as an empty one and reported as an
                    // error.
                    val json = data as? String
                    if (json != null && !json.isEmpty()) {
                        // JSONObject throws on malformed text, and the catch below turns that into
                        // an error state on the dialog.
                        activity.prepareMetaDetlData(alert, isActByExit, JSONObject(json))
                    } else {
                        alert.toError("数据错误，sdk返回数据为null")
                    }
                } else {
                    alert.toError("保存失败：SDK-$data")
                }
            } catch (e: Exception) {
                // The catch also covers exceptions thrown inside prepareMetaDetlData, so they end
                // on the dialog instead of in the SDK callback.
                alert.toError(e)
            }
        })
    }
}
