package halo.android.integration.alipay

/**
 * 支付宝 H5 支付拦截回调
 */
interface AliH5PayCallback {

    /**
     * The url was an Alipay H5 payment; this is its result.
     */
    fun onPayResult(payResult: AliH5PayResult?)

    /**
     * The url is not an Alipay H5 payment and is left to the caller.
     */
    fun onNotAliH5PayResult(url: String)
}
