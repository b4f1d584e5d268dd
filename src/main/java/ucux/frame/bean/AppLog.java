/*
 * Holds an app problem report: module, description, contact details, attached log files and
 * device, all public fields.
 */
package ucux.frame.bean;

import java.util.List;

import ucux.frame.api.bean.DeviceApiModel;

public class AppLog {
    /**
     * 模块名称
     */
    public String Modual;
    /**
     * 问题描述
     */
    public String Desc;
    /**
     * 联系方式(邮箱、电话)
     */
    public String ContactMsg;
    /**
     * gps日志、crash日志等
     */
    public List<AppLogFile> Files;
    /**
     * 设备
     */
    public DeviceApiModel Device;

}
