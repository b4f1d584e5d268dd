/*
 * Turns raw Belmerex event codes into typed success or failure callbacks, converting String
 * payloads to the target class.
 */
package ucux.mdl.belmerex.integration

import com.fenrovio.integration.converter.toObject
import com.belmerex.api.BelmerexEventHandler

abstract class BelmerexCallback<T>(val clazz:Class<T>) : BelmerexEventHandler {
    final override fun onBelmerexEventHandler(code: Int, data: Any?) {
        if (code == BELMEREX_REQUEST_CODE_SUCCESS) {
            // A payload that is neither a String nor exactly clazz fires no callback at all.
            if ((data is String && clazz != data::class.java))
                onBelmerexResultSuccess(data.toObject<T>(clazz))
            else if (data?.javaClass == clazz)
                onBelmerexResultSuccess(data as T)
        } else onBelmerexResultFailed(code, data as? String)
    }
    abstract fun onBelmerexResultFailed(code:Int, msg:String?)
    abstract fun onBelmerexResultSuccess(data:T?)
}
