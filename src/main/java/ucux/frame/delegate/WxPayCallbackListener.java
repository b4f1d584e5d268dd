package ucux.frame.delegate;

import ucux.entity.base.PayOrderSign;

/**
 * 微信支付回调
 */
public interface WxPayCallbackListener {

    /**
     * 微信支付回调
     *
     * @param errCode
     * @param payOrderSign
     */
    void onWxPayCallBack(int errCode, PayOrderSign payOrderSign);
}
