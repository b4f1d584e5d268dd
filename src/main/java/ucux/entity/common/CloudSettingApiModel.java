/*
 * Holds one key/value setting for a cloud drive, linking a setting id and a cloud id to a string
 * key and a string value. All fields are public and also have accessors. The value is kept as text
 * and is not parsed.
 */
package ucux.entity.common;

public class CloudSettingApiModel {

    /**
     * id is a boxed Long that may be null. The other ids are primitives and default to zero when
     * the empty constructor is used.
     */
    public CloudSettingApiModel(Long id, long CloudSettingID, long CloudID, String Key, String Val) {
        this.id = id;
        this.CloudSettingID = CloudSettingID;
        this.CloudID = CloudID;
        this.Key = Key;
        this.Val = Val;
    }

    public CloudSettingApiModel() {
    }

    /**
     * 全局网盘配置标识
     */
    public Long id;
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * ID
     */
    public long CloudSettingID;
    public long getCloudSettingID() {
        return this.CloudSettingID;
    }
    public void setCloudSettingID(long CloudSettingID) {
        this.CloudSettingID = CloudSettingID;
    }

    /**
     * 网盘ID
     */
    public long CloudID;
    public long getCloudID() {
        return this.CloudID;
    }
    public void setCloudID(long CloudID) {
        this.CloudID = CloudID;
    }

    /**
     * 键
     */
    public String Key;
    public String getKey() {
        return this.Key;
    }
    public void setKey(String Key) {
        this.Key = Key;
    }

    /**
     * 值
     */
    public String Val;
    public String getVal() {
        return this.Val;
    }
    public void setVal(String Val) {
        this.Val = Val;
    }

}
