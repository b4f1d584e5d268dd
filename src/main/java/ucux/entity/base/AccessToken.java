/*
 * Public fields only: a user ID, token, salt, device data, a VersionInfo and two further strings.
 */
package ucux.entity.base;

public class AccessToken {
    public long UID;
    public String Token;
    public String Salt;
    public long LastCloud;
    public String LastDevSN;
    public boolean IsFirstDev;
    public VersionInfo Ver;

    public String Pwd;
    public String VerifyMsg;
}
