/*
 * Plain public-field holder for user identity, tokens and app identity values, with DevType stored
 * as a byte.
 */
package ucux.entity.base;

public class WebViewParams {
    public String UserID;
    public String Token;
    public String UserName;
    public String UserCode;
    public String AccessToken;
    public String AppID;
    public byte DevType;
    public String AppName;
    public String AppCloudID;
    public String AppEName;
    public String AppEnv;
    public String CurAppVer;
}
