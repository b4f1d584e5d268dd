/*
 * Represents a built-in menu entry that shows a local drawable instead of a remote picture. It is
 * tagged with a MenuType naming the feature it stands for. The constructor sets only the icon
 * resource, the title (stored in name) and the type. menuID, GNO and SNO stay zero until set, and
 * isNew starts false. Through DiscoverMenuBase it reports the drawable as the default resource,
 * null for the picture URL, title and subtitle, menuID as the primary key, one description line
 * and a right arrow.
 */
package ucux.entity.common;

import ucux.impl.DiscoverMenuBase;

public class DiscoverStaticMenu implements DiscoverMenuBase {

    /**
     * Three fixed group numbers, from -404 up to -402. Nothing in the class assigns them, so
     * callers pass them to setGNO.
     */
    public final static short StaticGroupNo1 = -404;
    public final static short StaticGroupNo2 = -403;
    public final static short StaticGroupNo3 = -402;

    private MenuType menuType;

    public MenuType getMenuType() {
        return menuType;
    }

    public void setMenuType(MenuType menuType) {
        this.menuType = menuType;
    }

    private int menuIcon;

    public int getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(int menuIcon) {
        this.menuIcon = menuIcon;
    }

    public DiscoverStaticMenu(int resID, String title, MenuType type) {
        this.menuIcon = resID;
        this.name = title;
        this.menuType = type;
    }

    public enum MenuType {
        Unknow(-1),
        NearPep(0),//附近的人
        ReadZone(1),//阅读专区
        ClassTable(2),//班课表
        ScoreTable(3),//成绩表
        TwoDimonCode(4),//二维码
        HDZone(5),//活动专区
        FDShop(6),//附得商店
        SZYZone(7);//省之园专区

        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        MenuType(int value) {
            this.value = value;
        }

        /**
         * Maps an int code back to a constant for 0 through 4. Any other number gives Unknow.
         * Example: valueOf(3) returns ScoreTable, and valueOf(-1) returns Unknow.
         */
        public static MenuType valueOf(int p) {
            switch (p) {
                case 0:
                    return NearPep;
                case 1:
                    return ReadZone;
                case 2:
                    return ClassTable;
                case 3:
                    return ScoreTable;
                case 4:
                    return TwoDimonCode;
                default:
                    return Unknow;
            }
        }
    }

    @Override
    public String getPicUrl() {
        return null;
    }

    @Override
    public int getDefResID() {
        return menuIcon;
    }

    @Override
    public int getDescMaxLines() {
        return 1;
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public long getPrimaryKey() {
        return menuID;
    }

    @Override
    public boolean showRightArrow() {
        return true;
    }

    /**
     * Returns null. The title passed to the constructor is read through getName instead.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean getIsNew() {
        return isNew;
    }

    @Override
    public void setIsNew(boolean value) {
        isNew = value;
    }

    protected boolean isNew;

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
     * 组号
     */
    protected short GNO;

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
}
