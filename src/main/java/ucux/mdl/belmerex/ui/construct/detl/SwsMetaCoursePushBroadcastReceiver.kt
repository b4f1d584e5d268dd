/*
 * Turns publish broadcasts into SwsMetaCoursePublishListener calls. Broadcasts are filtered by
 * action, then their status chooses the path. Status 2 triggers a status query once the engine is
 * initialised. Status 0 or 1 reports progress. Any other status reports an error.
 */
package ucux.mdl.belmerex.ui.construct.detl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import ucux.mdl.belmerex.integration.BelmerexCallback
import ucux.mdl.belmerex.integration.BelmerexMgr
import ucux.mdl.belmerex.integration.model.SwsPublishState

class SwsMetaCoursePushBroadcastReceiver(val listener: SwsMetaCoursePublishListener) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let { inte ->
            if (inte.action != SWS_META_COURSE_PUBLISH_ACTION) return

            val localId = inte.getStringExtra("localId")
            // A missing status reads as -1, which falls through to the error branch.
            val status = inte.getIntExtra("status", -1)
            val process = inte.getFloatExtra("progress", 0f)
            val data = inte.getStringExtra("data")

            // On status 2, the final state is fetched rather than read from the intent. An
            // engine-initialisation failure is reported with code -404.
            if (status == 2) {
                BelmerexMgr.onEngineInitRun(object : BelmerexMgr.InvokeEngineMethodCallBack {
                    override fun onEngineMethodInvokePrepare(msg: String) {
                    }

                    override fun onEngineMethodInvokeSuccess() {
                    }

                    override fun onEngineMethodInvokeFailed(msg: String) {
                        listener.onPublishError(localId, -404, msg)
                    }
                }) {
                    BelmerexMgr.getPushSwlStatus(localId, object : BelmerexCallback<SwsPublishState>(SwsPublishState::class.java) {
                        override fun onBelmerexResultSuccess(data: SwsPublishState?) {
                            // The fetched SwsPublishState, possibly null, is what listeners
                            // receive as success data.
                            listener.onPublishSuccess(localId, data)
                        }

                        override fun onBelmerexResultFailed(code: Int, msg: String?) {
                            listener.onPublishError(localId, code, msg ?: "")
                        }
                    })
                }
            } else if (status == 1 || status == 0) {
                // Both 0 and 1 count as progress and use the float extra, which defaults to 0.
                listener.onPublishProcess(localId, process)
            } else {
                // The status itself becomes the error code, and the data extra, if present,
                // becomes the message.
                listener.onPublishError(localId, status, data ?: "")
            }
        }
    }
}
