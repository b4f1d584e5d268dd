/*
 * Binds a user id to a push registration on one device: the device type code, the push service's
 * user and channel ids, and the device serial. It provides plain accessors with no checks. devType
 * is an int code whose meaning is listed above its getter.
 */
package ucux.entity.push;

public class PushBind {
    private long UID;
    private int devType;
    private String pushUID;
    private String pushChanID;
    private String devSN;

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    /*
    * 1：Chrome、2：IE、3：Safari、4：Firefox:5,Web;6:Android(友盟[小米]);7:iPhone(个推[百度]);8:iPhone(个推[小米]);9:iPhone(友盟[小米]);10:iPad(友盟[小米])
    * 11:iPad(个推[百度]);12:iPad(个推[小米]),20:腾讯信鸽;
    */
    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public String getPushUID() {
        return pushUID;
    }

    public void setPushUID(String pushUID) {
        this.pushUID = pushUID;
    }

    public String getPushChanID() {
        return pushChanID;
    }

    public void setPushChanID(String pushChanID) {
        this.pushChanID = pushChanID;
    }

    public String getDevSN() {
        return devSN;
    }

    public void setDevSN(String devSN) {
        this.devSN = devSN;
    }
}
