/*
 * Merges the given items into the current course through
 * BelmerexMgr.mergeKnowledgeWithLocalCourseId, sending the course key and each item's key. On
 * success it keeps the items whose keys the SDK did not return and, if any remain, passes them
 * with the sort fragment to the activity's saveMetaMergeResultToServer. Every failure, whether
 * from the SDK or from this code, becomes a message shown on the activity.
 */
package ucux.mdl.belmerex.ui.construct.detl

import ucux.core.getFriendlyMessage
import ucux.frame.util.AppUtil
import ucux.mdl.belmerex.integration.BelmerexMgr
import ucux.mdl.belmerex.ui.share.meta.mergesort.MetaMergeSDkCallback
import ucux.mdl.belmerex.ui.share.meta.mergesort.MetaMergeSortFragment
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

internal class SwsMetaCourseInfoMergeMetaItemListTask(internal val activity: SwsMetaCourseInfoActivity,
                                                                        internal val dataList: List<MetaDetlVM>,
                                                                        internal val sender: MetaMergeSortFragment) : () -> Unit {
    override fun invoke() {
        BelmerexMgr.mergeKnowledgeWithLocalCourseId(activity,
                activity.mData?.ResKey ?: "", dataList.map { it.ResKey }, object : MetaMergeSDkCallback() {
            override fun onMetaMergeSuccess(metaCourseId: String?, metaItemIds: List<String>?) {
                try {
                    // Results for any other course are dropped, which also covers a course key
                    // that changed while the merge was running.
                    if (metaCourseId != activity.mData?.ResKey) return
                    // No returned IDs means there is nothing to reconcile, so nothing is saved.
                    if (metaItemIds == null || metaItemIds.isEmpty()) return
                    // keep only the items whose key is not among the returned ids
                    val dst = ArrayList<MetaDetlVM>()
                    // For example, with items A, B and C and returned IDs [B], A and C are kept
                    // and saved.
                    dataList.forEach {
                        if (!metaItemIds.contains(it.ResKey)) dst.add(it)
                    }
                    // Skips the server call when every item was among the returned IDs.
                    if (dst.isEmpty()) return
                    activity.saveMetaMergeResultToServer(dst, sender)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Failures here go through the same path as SDK failures, with code -3.
                    onMetaMergeFailed(-3, e.getFriendlyMessage())
                }
            }

            override fun onMetaMergeFailed(code: Int, msg: String) {
                // Only the message is shown; the code, including the -3 from the catch above, is
                // not used.
                AppUtil.showExceptionMsg(activity.mActivity, msg)
            }
        })
    }
}
