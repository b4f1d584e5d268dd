/*
 * Represents a menu entry supplied as data, with an icon URL, a name, group and type ids, a
 * command expression and ordering numbers, and adapts it to DiscoverMenuBase for display. The
 * interface methods are mostly views over these fields: the icon is the picture URL, the name
 * serves as both title and subtitle, and menuID is the primary key. Every entry returns the same
 * drawable as its default resource, limits descriptions to one line and shows a right arrow. The
 * isNew flag is not part of the constructor and starts false.
 */
package ucux.entity.common;

import ucux.bl.R;
import ucux.impl.DiscoverMenuBase;

public class DiscoverDynamicMenu implements DiscoverMenuBase {

    public DiscoverDynamicMenu(long menuID, String icon, String name, long GTypeID, long MTypeID, String cmd,
                               short GNO, short SNO, String tipIcon, String tipDesc) {
        this.menuID = menuID;
        this.icon = icon;
        this.name = name;
        this.GTypeID = GTypeID;
        this.MTypeID = MTypeID;
        this.cmd = cmd;
        this.GNO = GNO;
        this.SNO = SNO;
        this.tipIcon = tipIcon;
        this.tipDesc = tipDesc;
    }

    public DiscoverDynamicMenu() { }

    @Override
    public String getPicUrl() {
        return icon;
    }

    /**
     * Every entry returns this same drawable, whatever its icon.
     */
    @Override
    public int getDefResID() {
        return R.drawable.ph_square_img;
    }

    @Override
    public int getDescMaxLines() {
        return 1;
    }

    /**
     * Returns name, the same text that getTitle and getName return.
     */
    @Override
    public String getSubTitle() {
        return name;
    }

    @Override
    public long getPrimaryKey() {
        return menuID;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public boolean getIsNew() {
        return isNew;
    }

    @Override
    public void setIsNew(boolean value) {
        isNew = value;
    }

    @Override
    public boolean showRightArrow() {
        return true;
    }

    /**
     * Changed only through setIsNew. Both constructors leave it false.
     */
    private boolean isNew;

    /**
     * 菜单标识
     */
    protected long menuID;
    @Override
    public long getMenuID() {
        return this.menuID;
    }
    @Override
    public void setMenuID(long menuID) {
        this.menuID = menuID;
    }

    /**
     * 图标
     */
    private String icon;
    public String getIcon() {
        return this.icon;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * 名称
     */
    protected String name;
    @Override
    public String getName() {
        return this.name;
    }
    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 组类型ID
     */
    private long GTypeID;
    public long getGTypeID() {
        return this.GTypeID;
    }
    public void setGTypeID(long GTypeID) {
        this.GTypeID = GTypeID;
    }

    /**
     * 类型ID
     */
    private long MTypeID;
    public long getMTypeID() {
        return this.MTypeID;
    }
    public void setMTypeID(long MTypeID) {
        this.MTypeID = MTypeID;
    }

    /**
     * 执行的表达式
     */
    private String cmd;
    /**
     * Returned as stored. Nothing here evaluates the expression.
     */
    public String getCmd() {
        return this.cmd;
    }
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    /**
     * 组号
     */
    protected short GNO;
    /**
     * GNO and SNO are shorts, so a group or sequence number above 32767 cannot be held.
     */
    @Override
    public short getGNO() {
        return this.GNO;
    }
    @Override
    public void setGNO(short GNO) {
        this.GNO = GNO;
    }

    /**
     * 序号
     */
    protected short SNO;
    @Override
    public short getSNO() {
        return this.SNO;
    }
    @Override
    public void setSNO(short SNO) {
        this.SNO = SNO;
    }

    /**
     * 提示图标
     */
    private String tipIcon;
    public String getTipIcon() {
        return this.tipIcon;
    }
    public void setTipIcon(String tipIcon) {
        this.tipIcon = tipIcon;
    }

    /**
     * 提示内容
     */
    private String tipDesc;
    public String getTipDesc() {
        return this.tipDesc;
    }
    public void setTipDesc(String tipDesc) {
        this.tipDesc = tipDesc;
    }
}
