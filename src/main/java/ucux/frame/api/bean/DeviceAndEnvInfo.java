package ucux.frame.api.bean;

/**
 * 设备和用户环境信息
 */
public class DeviceAndEnvInfo {

    /**
     * 设备相关信息
     */
    public DeviceInfo DevInfo;

    /**
     * 用户环境信息
     */
    public UserEnvInfo EnvInfo;
}
