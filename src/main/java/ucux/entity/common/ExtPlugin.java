/*
 * Describes one extension plugin: its id, name, icon, type, an action type with the action string
 * to run, the lowest client version it needs and its sort number. It takes part in ISnoCpt
 * ordering by reporting SNO through getCptSNO. A separate resId holds a local resource id. Neither
 * constructor sets it, so it stays zero until setResId is called.
 */
package ucux.entity.common;

import ucux.mgr.cpt.ISnoCpt;

public class ExtPlugin implements ISnoCpt {

    private int resId;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
    public ExtPlugin(long PluginID, String Name, String Icon, int Type, int ActType, String Action, String MinAppVer, short SNO) {
        this.PluginID = PluginID;
        this.Name = Name;
        this.Icon = Icon;
        this.Type = Type;
        this.ActType = ActType;
        this.Action = Action;
        this.MinAppVer = MinAppVer;
        this.SNO = SNO;
    }

    public ExtPlugin() {
    }

    /**
     * 插件标识
     */
    private long PluginID;
    public long getPluginID() {
        return this.PluginID;
    }
    public void setPluginID(long PluginID) {
        this.PluginID = PluginID;
    }

    /**
     * 名称
     */
    private String Name;
    public String getName() {
        return this.Name;
    }
    public void setName(String Name) {
        this.Name = Name;
    }

    /**
     * Logo
     */
    private String Icon;
    public String getIcon() {
        return this.Icon;
    }
    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    /**
     * 动作类型
     */
    private int ActType;
    public int getActType() {
        return this.ActType;
    }
    public void setActType(int ActType) {
        this.ActType = ActType;
    }

    /**
     * 执行动作
     */
    private String Action;
    public String getAction() {
        return this.Action;
    }
    public void setAction(String Action) {
        this.Action = Action;
    }

    /**
     * 顺序
     */
    private short SNO;
    public short getSNO() {
        return this.SNO;
    }
    public void setSNO(short SNO) {
        this.SNO = SNO;
    }

    /**
     * Type is public and also has accessors, unlike the other fields here, which are private.
     */
    public int Type;
    public int getType() {
        return this.Type;
    }
    public void setType(int Type) {
        this.Type = Type;
    }

    /**
     * 最小客户端版本号
     */
    private String MinAppVer;
    /**
     * Kept as a string. Nothing here compares it with the running client version.
     */
    public String getMinAppVer() {
        return this.MinAppVer;
    }
    public void setMinAppVer(String MinAppVer) {
        this.MinAppVer = MinAppVer;
    }

    /**
     * Widens the short SNO to int for the ordering contract, so a negative sort number stays
     * negative.
     */
    @Override
    public int getCptSNO() {
        return SNO;
    }
}
