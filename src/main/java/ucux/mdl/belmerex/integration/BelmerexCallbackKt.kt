/*
 * Maps Belmerex result codes to user-facing Chinese messages; any other code yields a generic
 * message that includes the number.
 */
@file:JvmName("BelmerexCallbackKt")

package ucux.mdl.belmerex.integration

const val BELMEREX_RESULT_CODE_INVALID_TOKEN = -3
const val BELMEREX_RESULT_CODE_INVALID_PARAMS = -2
fun getBelmerexResultDesc(code:Int):String=
        when(code){
            BELMEREX_REQUEST_CODE_SUCCESS -> "加载成功"
            BELMEREX_RESULT_CODE_INVALID_TOKEN -> "Token无效"
            BELMEREX_RESULT_CODE_INVALID_PARAMS -> "缺少必要参数"
            BELMEREX_REQUEST_CODE_FAILED -> "加载失败"
            else -> "未知错误 code=$code"
        }
