/*
 * Public fields with no accessors. Sign is a JSON string that needs a second parse, chosen by
 * PayType.
 */
package ucux.entity.base;

/**
 * The server's signed payment order: PayType tells the way of payment (1 is WeChat) and Sign holds
 * that way's signed fields as JSON (for WeChat a WxPayOrderSign).
 */
public class PayOrderSign {
    public long UxPayID;
    public int PayType;
    public String Sign;
}
