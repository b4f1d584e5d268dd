/*
 * Plain data holder with public fields for the current user, the app, the tapped app, the
 * environment and the cellular setting. It has no logic, so callers fill and read the fields
 * directly.
 */
package ucux.app.browser;

public class WebViewParams {

    /**
     * 当前用户的 Token
     */
    public String AccessToken;

    /**
     * 当前为哪一个APP
     */
    public byte DevType;

    /**
     * 当前版本
     */
    public String CurAppVer;

    /**
     * 当前用户
     */
    public String UserID;

    /**
     * 当前用户编码
     */
    public String UserCode;

    /**
     * 当前用户的昵称
     */
    public String UserName;

    /**
     * 宝工匠账号标识 ubox
     */
    public String AppCloudID;
    /**
     * 宝工匠的服务号
     */
    public String AppEName;
    /**
     * 当前点击的APP ID
     */
    public String AppID;
    /**
     * 当前点击的APP 名称
     */
    public String AppName;
    /**
     * 环境：dv-开发 || pd-生产 || tb-测试
     */
    public String AppEnv;
    /**
     * 指当前网络是否用于传输数据：true-如果只用于传输数据，false-关闭。
     */
    public boolean OnlyCellular;
}
