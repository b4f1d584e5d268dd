/*
 * Public fields for a signed payment order: pay type, IDs, nonce, package, timestamp, signature.
 */
package ucux.entity.base;

public class WxPayOrderSign {
    public int PayType;
    public String WxAppID;
    public String WxMchID;
    public String WxPrePayID;
    public String WxNonceStr;
    public String WxPackage;
    public String TimeStamp;
    public String WxSign;
}
