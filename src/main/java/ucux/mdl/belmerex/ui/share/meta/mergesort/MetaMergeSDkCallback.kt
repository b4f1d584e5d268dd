/*
 * Turns a string result from a BelmerexCallback into merge outcomes for subclasses. A successful
 * payload is parsed as a JSON object, and its localCourseId and localClipsId array go to
 * onMetaMergeSuccess. An empty payload, a parse error or an SDK failure all go to
 * onMetaMergeFailed.
 */
package ucux.mdl.belmerex.ui.share.meta.mergesort

import halo.common.util.orDefaultIfNullOrEmpty

import org.json.JSONObject

import ucux.core.friendlyMessage
import ucux.frame.app.printDebug
import ucux.mdl.belmerex.integration.BelmerexCallback

abstract class MetaMergeSDkCallback : BelmerexCallback<String>(String::class.java) {

    override fun onBelmerexResultSuccess(data: String?) {
        " data=$data".printDebug("onMergerSortClick")
        try {
            // Null or empty data is reported with code -3 before any parsing.
            if (data.isNullOrEmpty()) {
                onMetaMergeFailed(-3, "返回json为null")
                return
            }

            val result = JSONObject(data)

            val localCourseId = result.optString("localCourseId")
            // optJSONArray gives null when the key is missing or not an array, so length() then
            // throws and the catch reports code -3.
            val localClipsId = result.optJSONArray("localClipsId")

            val contents = mutableListOf<String>()
            for (i in 0 until localClipsId.length()) {
                // Each element is taken as a string, so numeric ids such as [12, 34] become "12"
                // and "34".
                val metaId = localClipsId.optString(i)
                contents.add(metaId)
            }

            onMetaMergeSuccess(localCourseId, contents)
        } catch (e: Exception) {
            e.printStackTrace()
            onMetaMergeFailed(-3, "处理结果失败：${e.friendlyMessage}")
        }
    }

    override fun onBelmerexResultFailed(code: Int, msg: String?) {
        " code=$code msg=$msg".printDebug("onMergerSortClick")
        // A null or empty msg is replaced by a fixed default text.
        onMetaMergeFailed(code, msg.orDefaultIfNullOrEmpty("合并失败"))
    }


    abstract fun onMetaMergeSuccess(metaCourseId: String?, metaItemIds: List<String>?)

    abstract fun onMetaMergeFailed(code: Int, msg: String)
}
