/*
 * Holds one stored setting as an id, a string key and a string value, with a helper that reads the
 * value as a boolean.
 */
package ucux.entity.relation.user;

import com.alibaba.fastjson.annotation.JSONField;

public class UserSetting {
    private long settingID;
    private String key;
    private String val;


    public UserSetting(long settingID, String key, String val) {
        this.settingID = settingID;
        this.key = key;
        this.val = val;
    }

    public UserSetting() {
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case. For example, "TRUE"
     * gives true, while "1", "yes" and null give false, so the result falls back to false without
     * an exception. The annotation keeps this derived value out of JSON output.
     */
    @JSONField(serialize = false)
    public boolean getBooleanValue(){
        boolean result=false;
        try {
            result = Boolean.parseBoolean(this.val);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public long getSettingID() {
        return settingID;
    }

    public void setSettingID(long settingID) {
        this.settingID = settingID;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
