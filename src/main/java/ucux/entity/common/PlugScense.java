/*
 * Describes one plugin scene: its string id, name, a short title, the app it belongs to, whether
 * it is built in, and three comma-separated lists of plugin items, toolbox items and custom
 * properties. The lists are kept as raw strings and nothing here splits them, so any parsing is up
 * to the caller. All fields are public and also have accessors.
 */
package ucux.entity.common;

public class PlugScense {

    public PlugScense(String ScenseID,String ScenseName,String STitle,int AppID,boolean ST,String PItems,String MItems,String Props) {
        this.ScenseID = ScenseID;
        this.ScenseName = ScenseName;
        this.STitle = STitle;
        this.AppID = AppID;
        this.ST = ST;
        this.PItems = PItems;
        this.MItems = MItems;
        this.Props = Props;
    }

    public PlugScense() {
    }

    /**
     * 场景标识
     */
    public String ScenseID;
    public String getScenseName() {
        return this.ScenseName;
    }
    public void setScenseName(String ScenseName) {
        this.ScenseName = ScenseName;
    }

    /**
     * 场景名称
     */
    public String ScenseName;
    public String getSTitle() {
        return this.STitle;
    }
    public void setSTitle(String STitle) {
        this.STitle = STitle;
    }

    public String STitle;

    /**
     * 应用标识
     */
    public int AppID;
    public int getAppID() {
        return this.AppID;
    }
    public void setAppID(int AppID) {
        this.AppID = AppID;
    }

    /**
     * 是否系统内置
     */
    public boolean ST;
    public boolean getST() {
        return this.ST;
    }
    public void setST(boolean ST) {
        this.ST = ST;
    }

    /**
     * 外挂项ID(逗号分隔)
     */
    public String PItems;
    /**
     * Returned unsplit. Separators and spacing are exactly as supplied.
     */
    public String getPItems() {
        return this.PItems;
    }
    public void setPItems(String PItems) {
        this.PItems = PItems;
    }

    /**
     * 所属工具箱项（逗号分隔）
     */
    public String MItems;
    public String getMItems() {
        return this.MItems;
    }
    public void setMItems(String MItems) {
        this.MItems = MItems;
    }

    public String getScenseID() {
        return this.ScenseID;
    }
    public void setScenseID(String ScenseID) {
        this.ScenseID = ScenseID;
    }

    /**
     * 自定属性（逗号分隔)
     */
    public String Props;
    public String getProps() {
        return this.Props;
    }
    public void setProps(String Props) {
        this.Props = Props;
    }
}
