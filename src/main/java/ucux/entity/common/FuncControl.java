/*
 * Links a function id within a group to its name and to two URLs, a native one and a custom one.
 * The class holds both values side by side and picks neither. No method here compares them or
 * falls back from one to the other.
 */
package ucux.entity.common;

public class FuncControl {

    /**
     * id is stored in a private boxed Long, while the other fields are public. Among the ids, only
     * id can be null.
     */
    public FuncControl(Long id, long GID, long FuncID, String FuncName, String SysUrl, String CustomUrl) {
        this.id = id;
        this.GID = GID;
        this.FuncID = FuncID;
        this.FuncName = FuncName;
        this.SysUrl = SysUrl;
        this.CustomUrl = CustomUrl;
    }

    public FuncControl() {
    }

    /**
     * 功能控制
     */
    private Long id;
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * 群ID
     */
    public long GID;
    public long getGID() {
        return this.GID;
    }
    public void setGID(long GID) {
        this.GID = GID;
    }

    /**
     * 功能ID
     */
    public long FuncID;
    public long getFuncID() {
        return this.FuncID;
    }
    public void setFuncID(long FuncID) {
        this.FuncID = FuncID;
    }

    /**
     * 功能Name
     */
    public String FuncName;
    public String getFuncName() {
        return this.FuncName;
    }
    public void setFuncName(String FuncName) {
        this.FuncName = FuncName;
    }

    /**
     * 原生Url
     */
    public String SysUrl;
    public String getSysUrl() {
        return this.SysUrl;
    }
    public void setSysUrl(String SysUrl) {
        this.SysUrl = SysUrl;
    }

   /**
     * 自定义Url
     */
    public String CustomUrl;
    public String getCustomUrl() {
        return this.CustomUrl;
    }
    public void setCustomUrl(String CustomUrl) {
        this.CustomUrl = CustomUrl;
    }

}
