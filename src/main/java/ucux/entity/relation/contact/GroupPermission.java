/*
 * One permission entry for a group, identified by group id, module type id, a Per display code and
 * two parameters, with a description, other group ids, a hidden flag and a name. It serves at once
 * as a contact-book row, a selectable item and a sortable contact, but most row methods return
 * constants or do nothing. Its visible text is always Desc. Parcelling carries only Desc, GID,
 * MTypeID, Param1, Param2 and Per, so id, OtherGIDs, name, IsHide and the selection flag are lost
 * across a Parcel. getMapKey builds an identity string from the parcelled numeric fields.
 */
package ucux.entity.relation.contact;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import ucux.bl.R;
import ucux.impl.IContactBook;
import ucux.impl.IContactBookAdapterStyle;
import ucux.impl.IContactSelect;
import ucux.impl.IContactSort;
import ucux.impl.IContactToGroupPermission;
import ucux.impl.IStickHeader;

public class GroupPermission implements Parcelable, IContactBook, IContactSelect, IContactToGroupPermission, IContactSort  {


    private Long id;

    private long GID;

    private long MTypeID;

    private int Per;//每个群组中相同功能模块，每个位数有不同的含义，此参数代表的是不同的显示方式

    private long Param1;

    private long Param2;

    private String Desc;

    private String OtherGIDs;

    private String name;


    private boolean IsHide;


    /**
     * Reads in exactly the order writeToParcel writes: Desc, GID, MTypeID, Param1, Param2, Per.
     * Changing one side without the other shifts every later value. Fields not in the parcel come
     * back as null or false.
     */
    public static final Parcelable.Creator<GroupPermission> CREATOR = new Parcelable.Creator<GroupPermission>() {
        @Override
        public GroupPermission createFromParcel(Parcel source) {
            GroupPermission p = new GroupPermission();
            p.setDesc(source.readString());
            p.setGID(source.readLong());
            p.setMTypeID(source.readLong());
            p.setParam1(source.readLong());
            p.setParam2(source.readLong());
            p.setPer(source.readInt());
            return p;
        }

        @Override
        public GroupPermission[] newArray(int size) {
            return new GroupPermission[size];
        }
    };

    public GroupPermission() {
    }

    /**
     * name is not among the arguments; it stays null until setName is called.
     */
    public GroupPermission(Long id, long GID, long MTypeID, int Per, long Param1, long Param2, String Desc, String OtherGIDs, boolean IsHide) {
        this.id =id;
        this.GID = GID;
        this.MTypeID = MTypeID;
        this.Per =Per;
        this.Param1 = Param1;
        this.Param2 = Param2;
        this.Desc = Desc;
        this.OtherGIDs =OtherGIDs;
        this.IsHide = IsHide;
    }

    @Override
    public String getSortFieldThree() {
        // Uses the same fixed character as getPYCode, so every permission gets the same third sort
        // key.
        return getPYCode();
    }

    private String sortChar = null;

    /**
     * 排序字符：一个空字符
     */
    @Override
    public String getPYCode() {
        // Built once and cached in sortChar: the one-character string " " is copied to a char
        // array, its only char is replaced by U+0000, the lowest char value, and the result is
        // kept. Because that string has length 1, isEmpty is false on later calls and the cache is
        // reused.
        if (TextUtils.isEmpty(sortChar)) {
            final String space = " ";
            char[] chars = space.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = 0x0000;
            }
            sortChar = new String(chars);
        }

        return sortChar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getFirstChar() {
        return " ";
    }

    @Override
    public String getHeaderString() {
        return " ";
    }

    @Override
    public long getPrimaryKey() {
        // A null id, as with an object rebuilt from a Parcel, gives key 0.
        return id == null ? 0 : id;
    }

    @Override
    public String getHead() {
        return "";
    }

    @Override
    public int getDefResId() {
        return R.drawable.placeholder_group;
    }

    /**
     * The three style hooks here and setStickHeaderStyle below ignore their argument, so injected
     * styles have no effect on this row.
     */
    @Override
    public void setAdapterStyle(IContactBookAdapterStyle style) {

    }

    @Override
    public void setOtherViewStyle(View view) {

    }

    @Override
    public void setOtherView2Style(TextView other) {

    }

    @Override
    public int getSortFieldOne() {
        return 0;
    }

    @Override
    public int getSortFieldTwo() {
        return 0;
    }

    @Override
    public int sourceType() {
        return 0;
    }

    @Override
    public boolean isShowArrow() {
        return false;
    }

    @Override
    public String getMainName() {
        return Desc;
    }

    @Override
    public String getRemarkName() {
        return "";
    }

    @Override
    public void setStickHeaderStyle(IStickHeader style) {

    }

    /**
     * Package-private and not parcelled, so a copy made through CREATOR always starts unselected.
     */
    boolean isSelected = false;

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    @Override
    public String getMapKey() {
        // GID, MTypeID and Param1 are joined by underscores, and Param2 and Per are then appended
        // with no separator. For example, GID 5, MTypeID 2, Param1 0, Param2 1 and Per 3 give
        // "5_2_0_13".
        return String.format("%s_%s_%s_%s%s", GID, MTypeID, Param1, Param2, Per);
    }

    @Override
    public String getSelectName() {
        return Desc;
    }

    @Override
    public GroupPermission toGroupPermissionModel() {
        // Returns this object itself, so changes made through the result also change this entry.
        return this;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match createFromParcel in CREATOR field for field.
        dest.writeString(Desc);
        dest.writeLong(GID);
        dest.writeLong(MTypeID);
        dest.writeLong(Param1);
        dest.writeLong(Param2);
        dest.writeInt(Per);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getGID() {
        return this.GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }

    public long getMTypeID() {
        return this.MTypeID;
    }

    public void setMTypeID(long MTypeID) {
        this.MTypeID = MTypeID;
    }

    public int getPer() {
        return this.Per;
    }

    public void setPer(int Per) {
        this.Per = Per;
    }

    public long getParam1() {
        return this.Param1;
    }

    public void setParam1(long Param1) {
        this.Param1 = Param1;
    }

    public long getParam2() {
        return this.Param2;
    }

    public void setParam2(long Param2) {
        this.Param2 = Param2;
    }

    public String getDesc() {
        return this.Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public String getOtherGIDs() {
        return OtherGIDs;
    }

    public void setOtherGIDs(String otherGIDs) {
        OtherGIDs = otherGIDs;
    }

    public boolean getIsHide() {
        return this.IsHide;
    }

    public void setIsHide(boolean IsHide) {
        this.IsHide = IsHide;
    }


}
