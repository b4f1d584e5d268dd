/*
 * Represents a fixed local entry in the contact book, such as new friends, discussion groups or
 * service accounts, which has no backing contact data. It fills the IContactBook contract mostly
 * with constants so it can be listed and sorted beside real contacts. Only the id, name and
 * default resource vary per instance, and the style and selection setters do nothing. Tip level
 * and unread count are extra mutable counters outside the interface.
 */
package ucux.app.entity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.annotation.JSONField;

import ucux.impl.IContactBook;
import ucux.impl.IContactBookAdapterStyle;
import ucux.impl.IStickHeader;

/**
 * 本地常规的联系人类型(一般是新的朋友/讨论组/服务号)
 */

public class ContactLocalModel implements IContactBook {

    /**
     * Fixed ids for the built-in entry kinds, kept distinct so getPrimaryKey can tell the entries
     * apart.
     */
    public static final int ID_NEW_FRIND = 1;

    public static final int ID_GROUP = 2;

    public static final int ID_MP = 3;

    public static final int ID_FAMILY = 4;

    /**
     * The starting value 2 is always replaced, because the only constructor assigns id.
     */
    private long id = 2;

    private String py;

    private String name;

    private int defResId;

    private int tipLevel;

    private int unreadCnt;

    public ContactLocalModel(long id, String name, int defResId) {
        this.id = id;
        this.name = name;
        // Builds a one-character string from " " with that character replaced by '\0'. Under plain
        // String comparison a NUL sorts before every printable character, so the py sort key puts
        // these entries ahead of named contacts.
        char[] pinyinArray = " ".toCharArray();
        for (int i = 0; i < pinyinArray.length; i++) {
            pinyinArray[i] = '\0';
        }
        this.py = new String(pinyinArray);
        this.defResId = defResId;
    }

    @Override
    public int sourceType() {
        // Always 0; these entries carry no source kind of their own.
        return 0;
    }

    @Override
    public String getPYCode() {
        return py;
    }

    @Override
    public long getPrimaryKey() {
        return id;
    }

    @Override
    public String getRemarkName() {
        return "";
    }

    @Override
    public String getHead() {
        return "";
    }

    @Override
    public String getMainName() {
        return name;
    }

    @Override
    @JSONField(serialize = false)
    public int getSortFieldOne() {
        // Both numeric sort fields are the constant -1, and fastjson skips these getters when
        // serializing.
        return -1;
    }

    @Override
    @JSONField(serialize = false)
    public int getSortFieldTwo() {
        return -1;
    }

    @Override
    public boolean isShowArrow() {
        return false;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public void setSelected(boolean seletcted) {
    }

    @Override
    public String getSortFieldThree() {
        return py;
    }

    @Override
    public String getHeaderString() {
        // A single space is used for both the header and the first character, so every local entry
        // shares one group.
        return " ";
    }

    @Override
    public String getFirstChar() {
        return " ";
    }

    @Override
    public int getDefResId() {
        return defResId;
    }

    @Override
    public void setStickHeaderStyle(IStickHeader text) {

    }

    @Override
    public void setOtherViewStyle(View text) {

    }

    @Override
    public void setOtherView2Style(TextView text) {

    }

    @Override
    public void setAdapterStyle(IContactBookAdapterStyle adapterStyle) {

    }

    /**
     * Tip level and unread count sit outside IContactBook and default to 0 until set.
     */
    public int getTipLevel() {
        return tipLevel;
    }

    public void setTipLevel(int tipLevel) {
        this.tipLevel = tipLevel;
    }

    public int getUnreadCnt() {
        return unreadCnt;
    }

    public void setUnreadCnt(int unreadCnt) {
        this.unreadCnt = unreadCnt;
    }
}
