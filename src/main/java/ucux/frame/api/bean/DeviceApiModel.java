/*
 * Plain device record sent as the request body of BaseApiService.setUserDevice.
 */
package ucux.frame.api.bean;

/**
 * 设备信息
 */
public class DeviceApiModel {
    public int DevType;
    public String DevSN;
    public String AppVer;
    public String PushUID;
    public String DevName;
    public String DevModel;
    public String DevOSVer;
}
