/*
 * Plain data holder with public fields for user and app identity, app version and environment, two
 * tokens, a device model, a device type byte and a cellular-only flag; it has no behavior.
 */
package ucux.app.browser.model;

import ucux.frame.api.bean.DeviceApiModel;

public class WebViewParams {

    public String Token;
    public String UserCode;      //用户标识
    public String UserID;        //用户Id
    public String UserName;      //用户名
    public String AppCloudID;    //云Id
    public String AppID;         //应用的编号
    public String AppName;       //应用名称
    public String AppEName;
    public String CurAppVer;
    public String AppEnv;
    public String AccessToken;
    public DeviceApiModel Device;
    public byte DevType;
    public boolean OnlyCellular;
}
