/*
 * Payment order record with amount, status and the two dates CDate and PDate.
 */
package ucux.live.bean;

import java.util.Date;

public class Order {
    public long UXPayID;
    public long UID;
    public int TgtType;
    public String No;
    public Date CDate;
    public Date PDate;
    public double Amount;
    public int ST;
    public String Desc;
}
