/*
 * Logs every code and payload it receives at debug level under one fixed tag, whatever the code.
 */
package ucux.mdl.belmerex.ui.construct.detl

import com.belmerex.api.BelmerexEventHandler
import halo.common.android.util.logD

/**
 * A single stateless instance; the removal result is only logged, never acted on.
 */
internal object SwsMetaCourseInfoClipsDeleteLogHandler : BelmerexEventHandler {
    override fun onBelmerexEventHandler(code: Int, data: Any?) {
        logD("移除本地知识元 code=$code data=$data", "录课")
    }
}
