/*
 * Plain public-field holder for a user order record: ids, two dates, an amount, type and state
 * codes.
 */
package ucux.frame.bean;

import java.util.Date;

/**
 * 用户订单
 */

public class UserOrder {
    public String Desc;
    public long UID;
    public long No;

    public long UXPayID;

    public int TgtType;

    public Date CDate;

    public Date PDate;

    public double Amount;

    public int ST;
}
