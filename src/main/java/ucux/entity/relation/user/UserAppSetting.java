/*
 * Holds one application setting record: the record id, a user id, a device type and two content
 * strings. The values are set through the constructor or the setters.
 */
package ucux.entity.relation.user;

public class UserAppSetting {
    /**
     * This id is a boxed Long, so it can be null, while the other numeric fields default to 0.
     */
    private Long UserAppSettingID;
    private long UserID;
    private int DeviceType;
    private String Content;
    private String GlobalContent;


    /**
     * Assigns each argument in order; a null userAppSettingID is kept as null.
     */
    public UserAppSetting(Long userAppSettingID, long userID, int deviceType, String content, String globalContent) {
        UserAppSettingID = userAppSettingID;
        UserID = userID;
        DeviceType = deviceType;
        Content = content;
        GlobalContent = globalContent;
    }

    public UserAppSetting() {
    }

    public Long getUserAppSettingID() {
        return UserAppSettingID;
    }

    public void setUserAppSettingID(Long userAppSettingID) {
        UserAppSettingID = userAppSettingID;
    }

    public long getUserID() {
        return UserID;
    }

    public void setUserID(long userID) {
        UserID = userID;
    }

    public int getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(int deviceType) {
        DeviceType = deviceType;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getGlobalContent() {
        return GlobalContent;
    }

    public void setGlobalContent(String globalContent) {
        GlobalContent = globalContent;
    }
}
