package ucux.frame.api.bean;

/**
 * 用户环境信息
 */
public class UserEnvInfo {

    /**
     * Stored as a plain string; IPv4 and IPv6 forms are both accepted.
     */
    public String ip;

    /**
     * 网络模式 0-未知 1-Wifi 2-2G 3-3G 4-4G
     */
    public int net;

    /**
     * These ints default to 0 when never set, so 0 cannot be told apart from an unset value.
     */
    public int yob;
    public int age;
    public int gender;
    public int isp;
    public String userAgent;

    /**
     * 地理位置信息
     */
    public Object geo;

    public int income;

}
