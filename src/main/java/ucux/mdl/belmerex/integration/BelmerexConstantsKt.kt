@file:JvmName("BelmerexConstantsKt")

package ucux.mdl.belmerex.integration

/**
 * Publish states are WAIT 0, START 1, END 2, ERROR 3, with UNSTART -1 outside that range.
 */
const val BELMEREX_PUBLISH_STATE_ERROR = 3
const val BELMEREX_PUBLISH_STATE_WAIT = 0
const val BELMEREX_PUBLISH_STATE_START = 1
const val BELMEREX_PUBLISH_STATE_END = 2
const val BELMEREX_PUBLISH_STATE_UNSTART = -1
const val BELMEREX_REQUEST_CODE_SUCCESS = 0 //成功
/**
 * Shares -1 with BELMEREX_PUBLISH_STATE_UNSTART, but each belongs to a separate code set.
 */
const val BELMEREX_REQUEST_CODE_FAILED = -1 //加载失败
