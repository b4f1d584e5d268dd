package ucux.frame.api.bean;

/**
 * Device description sent to the server; every field is public and may be left null or 0.
 */
public class DeviceInfo {
    /**
     * 0-iOS; 1-Android;
     */
    public int devType;

    /**
     * 手机型号 如：OnePlus One
     */
    public String model;
    /**
     * 品牌 如: oneplus
     */
    public String brand;
    /**
     * 手机号
     */
    public String[] phone;

    /**
     * 0 、 Android 1、iOS 2、支付宝 3、微信 4、保留位 后续技术有需求可扩展 type，最小 0，最大 15
     */
    public int platform;
    /**
     * 操作系统版本号
     */
    public String os;

    /**
     * 如：1920x1080
     */
    public String resolution;
    /**
     * 像素密度
     */
    public String density;
    /**
     * 如：5.0
     */
    public String screenSize;

    /**
     * These identifiers are sent as plain strings exactly as assigned, with no format enforced
     * here.
     */
    public String sdkUID;
    public String idfv;
    public String idfa;

    public String openUDID;
    public String androidID;

    /**
     * IMEI
     */
    public String imei;

    /**
     * MAC地址
     */
    public String mac;
    /**
     * Stored as a free-form string; no locale format is checked in this class.
     */
    public String language;

}
