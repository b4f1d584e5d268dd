/*
 * Opens the SDK's editor for one item of a local course, passing the item's name and key, with the
 * result typed as a String. The task holds the activity and the item from construction, so
 * invoking it again opens the same item.
 */
package ucux.mdl.belmerex.ui.construct.detl

import ucux.frame.util.AppUtil
import ucux.mdl.belmerex.integration.BelmerexCallback
import ucux.mdl.belmerex.integration.BelmerexMgr
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

internal class SwsMetaCourseInfoMetaItemEditTask(internal val activity: SwsMetaCourseInfoActivity, private val meta: MetaDetlVM) : () -> Unit {
    override fun invoke() {
        BelmerexMgr.startEditLocalCourse(activity, meta.MetaName, meta.ResKey, object : BelmerexCallback<String>(String::class.java) {
            override fun onBelmerexResultSuccess(data: String?) {

            }

            // Failures appear as a plain message; success does nothing here.
            override fun onBelmerexResultFailed(code: Int, msg: String?) {
                try {
                    // Showing the message can throw if the activity is gone, so it is caught and
                    // only logged.
                    AppUtil.showAlertMsg(activity.mActivity, msg ?: "")
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        })
    }
}
