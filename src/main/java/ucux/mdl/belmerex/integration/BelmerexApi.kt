package ucux.mdl.belmerex.integration

/**
 * Holds no members; Belmerex calls report back through BelmerexCallback.
 */
object BelmerexApi
