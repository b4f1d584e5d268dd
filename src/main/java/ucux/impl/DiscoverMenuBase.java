/*
 * Mutable IMenuWithImg entry with a menu ID, SNO, GNO, name and new flag, each with a getter and
 * setter.
 */
package ucux.impl;

/**
 * 文件名： DiscoverMenuBase
 */
public interface DiscoverMenuBase extends IMenuWithImg{

     long getMenuID();

    void setMenuID(long menuId);

     short getSNO();

    void setSNO(short sno);

     short getGNO();

    void setGNO(short gno);

     String getName();

    void setName(String name);

    boolean getIsNew();

    void setIsNew(boolean isNew);
}
