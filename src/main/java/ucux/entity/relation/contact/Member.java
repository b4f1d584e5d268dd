/*
 * Models one member's entry in a group and serves it to three kinds of list: contact-book rows
 * grouped by the first character of PY, conversion into a GroupPermission, and contact-search
 * rows. Most display getters carry fastjson annotations that keep these derived values out of
 * serialized output. The search description is built lazily from the groups table through
 * DBManager and then cached in contactSearchDesc. Instances are filled either by the full
 * constructor or by the setters.
 */
package ucux.entity.relation.contact;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.annotation.JSONField;

import halo.common.util.Util_stringKt;

import ucux.bl.R;
import ucux.entity.dao.GroupsDao;
import ucux.entity.relation.IContactSearchDisplay;
import ucux.enums.GroupPer;
import ucux.impl.IContactBook;
import ucux.impl.IContactBookAdapterStyle;
import ucux.impl.IContactSelect;
import ucux.impl.IContactToGroupPermission;
import ucux.impl.IStickHeader;
import ucux.mgr.db.DBManager;

/**
 * Implementing Cloneable is what lets super.clone() in clone() copy the object instead of throwing
 * CloneNotSupportedException.
 */
public class Member implements IContactBook, Cloneable, IContactToGroupPermission, IContactSelect,IContactSearchDisplay {

    private Long id;
    private long MID;
    private long GID;
    private short MTypeID;
    private String MTypeName;
    private String name;
    private String title;
    private String GTitle;
    private String PTel;
    private String PTitle;
    private long childMID;
    private long UID;
    private String UCode;
    private String UName;
    private String tel;
    private String pic;
    private String PY;//拼音码
    private int appST;
    private int admLevel;
    private boolean banned;
    private boolean allowSendInfo;
    private String props;
    private boolean MParent;

    /*******************IContactBook Start**************************************************************/
    private boolean isSelected = false;

    public Member() {
    }


    @Override
    public String getSortFieldThree() {
        return PY;
    }

    @Override
    @JSONField(serialize = false)
    public String getHead() {
        return pic;
    }

    @Override
    @JSONField(serialize = false)
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean b) {
        isSelected = b;
    }

    /**
     * Both sort keys are fixed at 0, so they never tell one Member from another; only
     * getSortFieldThree varies between members.
     */
    @Override
    @JSONField(serialize = false)
    public int getSortFieldOne() {
        return 0;
    }

    @Override
    @JSONField(serialize = false)
    public int getSortFieldTwo() {
        return 0;
    }

    @Override
    @JSONField(serialize = false)
    public int getDefResId() {
        return R.drawable.skin_ph_avatar;
    }

    @Override
    @JSONField(serialize = false)
    public String getMainName() {
        return name;
    }

    /**
     * Joins title and GTitle with a space and trims the ends, e.g. "Teacher" and "" give
     * "Teacher". A null part becomes the text "null" through string concatenation, e.g. "null
     * Class 1".
     */
    @Override
    @JSONField(serialize = false)
    public String getRemarkName() {
        return (title + " " + GTitle).trim();
    }

    @Override
    @JSONField(serialize = false)
    public String getPYCode() {
        return PY;
    }

    /**
     * A null or empty PY yields a single space, so every row still has a header key. Otherwise the
     * first character is used with its case kept, e.g. "zhang" gives "z".
     */
    @Override
    @JSONField(serialize = false)
    public String getFirstChar() {
        return TextUtils.isEmpty(PY) ? " " : PY.substring(0, 1);
    }

    /**
     * getFirstChar never returns null, so String.valueOf hands back the same string.
     */
    @Override
    @JSONField(serialize = false)
    public String getHeaderString(){
        return String.valueOf(getFirstChar());
    }

    @Override
    @JSONField(serialize = false)
    public boolean isShowArrow() {
        return false;
    }

    /**
     * The key is MID, not the database id field.
     */
    @Override
    @JSONField(serialize = false)
    public long getPrimaryKey() {
        return MID;
    }

    /**
     * The style hooks here and below have empty bodies, so Member leaves the adapter, header and
     * side views as they are.
     */
    @Override
    public void setAdapterStyle(IContactBookAdapterStyle style) {

    }

    @Override
    public void setStickHeaderStyle(IStickHeader textView) {

    }

    @Override
    public void setOtherViewStyle(View rightView) {

    }

    @Override
    public void setOtherView2Style(TextView textView) {

    }

    @Override
    @JSONField(serialize = false)
    public int sourceType() {
        return 0;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares every reference field with the
     * original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /************************IContactBook End****************************************************************/

    /************************IContactToGroupPermission  Start****************************************************************/

    @Override
    public GroupPermission toGroupPermissionModel() {
        // The permission is marked with GroupPer.Member. The member's MID goes into Param1 and its
        // name into Desc, next to GID and MTypeID.
        GroupPermission groupPermission = new GroupPermission();
        groupPermission.setPer(GroupPer.Member.getValue());
        groupPermission.setGID(GID);
        groupPermission.setMTypeID(MTypeID);
        groupPermission.setParam1(MID);
        groupPermission.setDesc(name);
        return groupPermission;
    }

    @Override
    public String getMapKey() {
        // Combines all three ids, e.g. MID 12, GID 3, MTypeID 2 give "12_3_2". The same MID
        // therefore yields a different key in another group or type.
        return MID + "_" + GID + "_" + MTypeID;
    }
    /************************IContactToGroupPermission  End****************************************************************/
    /************************Implement IContactSelect Start*******************************/
    @Override
    public String getSelectName() {
        return getMainName();
    }
    /************************Implement IContactSelect End*******************************/
    public Member(Long id, long MID, long GID, short MTypeID, String MTypeName, String name, String title, String GTitle, String PTel, String PTitle, long childMID, long UID, String UCode, String UName, String tel, String pic, String PY, int appST, int admLevel, boolean banned, boolean allowSendInfo, String props, boolean MParent, int TelDisplay) {
        // Copies each argument to its field; TelDisplay, declared further down as a public field,
        // is assigned last.
        this.id = id;
        this.MID = MID;
        this.GID = GID;
        this.MTypeID = MTypeID;
        this.MTypeName = MTypeName;
        this.name = name;
        this.title = title;
        this.GTitle = GTitle;
        this.PTel = PTel;
        this.PTitle = PTitle;
        this.childMID = childMID;
        this.UID = UID;
        this.UCode = UCode;
        this.UName = UName;
        this.tel = tel;
        this.pic = pic;
        this.PY = PY;
        this.appST = appST;
        this.admLevel = admLevel;
        this.banned = banned;
        this.allowSendInfo = allowSendInfo;
        this.props = props;
        this.MParent = MParent;
        this.TelDisplay = TelDisplay;
    }

    /**
     * id is a boxed Long and can be null; it is separate from MID, which serves as the primary
     * key.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMID() {
        return this.MID;
    }

    public void setMID(long MID) {
        this.MID = MID;
    }

    public long getGID() {
        return this.GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }

    public short getMTypeID() {
        return this.MTypeID;
    }

    public void setMTypeID(short MTypeID) {
        this.MTypeID = MTypeID;
    }

    public String getMTypeName() {
        return this.MTypeName;
    }

    public void setMTypeName(String MTypeName) {
        this.MTypeName = MTypeName;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGTitle() {
        return this.GTitle;
    }

    public void setGTitle(String GTitle) {
        this.GTitle = GTitle;
    }

    public String getPTel() {
        return this.PTel;
    }

    public void setPTel(String PTel) {
        this.PTel = PTel;
    }

    public String getPTitle() {
        return this.PTitle;
    }

    public void setPTitle(String PTitle) {
        this.PTitle = PTitle;
    }

    public long getChildMID() {
        return this.childMID;
    }

    public void setChildMID(long childMID) {
        this.childMID = childMID;
    }

    public long getUID() {
        return this.UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public String getUCode() {
        return this.UCode;
    }

    public void setUCode(String UCode) {
        this.UCode = UCode;
    }

    public String getUName() {
        return this.UName;
    }

    public void setUName(String UName) {
        this.UName = UName;
    }

    public String getTel() {
        return this.tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPic() {
        return this.pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPY() {
        return this.PY;
    }

    public void setPY(String PY) {
        this.PY = PY;
    }

    public int getAppST() {
        return this.appST;
    }

    public void setAppST(int appST) {
        this.appST = appST;
    }

    public int getAdmLevel() {
        return this.admLevel;
    }

    public void setAdmLevel(int admLevel) {
        this.admLevel = admLevel;
    }

    public boolean getBanned() {
        return this.banned;
    }

    public void setBanned(boolean banned) {
        this.banned = banned;
    }

    public boolean getAllowSendInfo() {
        return this.allowSendInfo;
    }

    public void setAllowSendInfo(boolean allowSendInfo) {
        this.allowSendInfo = allowSendInfo;
    }

    public String getProps() {
        return this.props;
    }

    public void setProps(String props) {
        this.props = props;
    }

    public boolean getMParent() {
        return this.MParent;
    }

    public void setMParent(boolean MParent) {
        this.MParent = MParent;
    }

    /**
     * Public field that can also be reached through getTelDisplay and setTelDisplay.
     */
    public int TelDisplay;

    /**
     * Cache for getContactSearchDesc. It starts null and is excluded from JSON in both directions.
     */
    @JSONField(deserialize = false, serialize = false)
    private String contactSearchDesc=null;

    @Override
    @JSONField(deserialize = false, serialize = false)
    public String getContactSearchHead() {
        return pic;
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public String getContactSearchTitle() {
        // With a null or empty title the result is the name alone; otherwise name and title are
        // joined by an underscore, e.g. "Li" and "Teacher" give "Li_Teacher".
        return Util_stringKt.isNullOrEmpty(title)?name:name+"_"+title;
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public String getContactSearchDesc() {
        // The lookup runs on every call while the cache is still null or empty. If no group row
        // matches GID, the cache stays null and the next call queries again.
        if(Util_stringKt.isNullOrEmpty(contactSearchDesc)) {
            GroupsDao groupsDao = DBManager.instance().getDaoSession().getGroupsDao();
            // greenDAO's unique() returns null when no row matches.
            final Groups g = groupsDao.queryBuilder().where(GroupsDao.Properties.GID.eq(GID)).unique();
            if (g != null) {
                // A PGID above 0 counts as having a parent group, and the result becomes
                // "Parent_Child", e.g. "Grade 1" and "Class 2" give "Grade 1_Class 2". If the
                // parent row is not found, only the group's own name is used.
                if (g.getPGID() > 0) {
                    final Groups pg = groupsDao.queryBuilder().where(GroupsDao.Properties.GID.eq(g.getPGID())).unique();
                    if (pg != null) {
                        contactSearchDesc = pg.getName() + "_" + g.getName();
                    } else {
                        contactSearchDesc = g.getName();
                    }
                } else {
                    contactSearchDesc = g.getName();
                }
            }
        }
        // Can be null when no group row matches GID.
        return contactSearchDesc;
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public String getContactSearchTypeText() {
        return MTypeName;
    }

    @Override
    public String getContactSearchKey() {
        // Key is GID then MID, e.g. GID 3 and MID 12 give "3_12", the same format MemberSearch
        // builds.
        return GID+"_"+MID;
    }

    public int getTelDisplay() {
        return this.TelDisplay;
    }

    public void setTelDisplay(int TelDisplay) {
        this.TelDisplay = TelDisplay;
    }

}
