package halo.android.integration.alipay

/**
 * 支付宝 H5 支付结果
 *
 * @param resultCode 9000 支付成功, 4000 支付失败, 6001 用户取消
 * @param returnUrl  支付完成后商户的返回地址, 未完成支付时为空
 */
class AliH5PayResult(val resultCode: String?, val returnUrl: String?)
