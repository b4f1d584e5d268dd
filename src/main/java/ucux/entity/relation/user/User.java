/*
 * Holds one user's profile as plain fields and presents it both as a contact-book entry
 * (IContactBook) and as a menu row with an image (IMenuWithImg). The interface methods take their
 * values from the stored fields: pic for the image, name for the title and third sort key, desc
 * for the remark or subtitle, and a fixed drawable as the default avatar. The ordering, header and
 * style hooks return constants or do nothing. Every interface method carries a fastjson exclusion,
 * so JSON conversion works only through the plain getters and setters. Java serialization copies
 * all thirteen fields.
 */
package ucux.entity.relation.user;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import ucux.bl.R;
import ucux.impl.IContactBook;
import ucux.impl.IContactBookAdapterStyle;
import ucux.impl.IMenuWithImg;
import ucux.impl.IStickHeader;

/**
 * 用户
 */
public class User implements IContactBook,Serializable,IMenuWithImg {

    /**
     * A fixed serialVersionUID lets a stored serialized User be read back after rebuilds, as long
     * as the field layout stays compatible.
     */
    private static final long serialVersionUID = -6781598024633147402L;

    /**
     * 用户ID
     */
    private long UID;
    private String code;
    private String name;
    private String tel;
    private int gender;
    private String pic;
    private String desc;
    private long RID;
    private boolean IsHideTelToStranger;
    private String RName;
    private String Members;
    private String Key;
    private String Email;

    /**
     * Copies each argument into the field of the same position with no checks, so null strings
     * stay null.
     */
    public User(long UID, String code, String name, String tel, int gender, String pic, String desc, long RID, boolean isHideTelToStranger, String RName, String members, String key, String email) {
        this.UID = UID;
        this.code = code;
        this.name = name;
        this.tel = tel;
        this.gender = gender;
        this.pic = pic;
        this.desc = desc;
        this.RID = RID;
        IsHideTelToStranger = isHideTelToStranger;
        this.RName = RName;
        Members = members;
        Key = key;
        Email = email;
    }

    /**
     * Leaves the ids and gender at 0, the flag at false and the strings at null, so a JSON mapper
     * or a caller can fill the object through the setters.
     */
    public User(){

    }

    /**
     * The fastjson annotation here and on each interface method keeps these derived values out of
     * both JSON output and input, so only the real data fields are exchanged.
     */
    @Override
    @JSONField(serialize = false,deserialize = false)
    public long getPrimaryKey() {
        return UID;
    }

    /**
     * The first and second sort fields return 0 for every user, so a comparison on them treats all
     * users as equal; only getSortFieldThree, which returns the name, differs between users.
     */
    @Override
    @JSONField(serialize = false,deserialize = false)
    public int getSortFieldOne() {
        return 0;
    }

    @Override
    @JSONField(serialize = false,deserialize = false)
    public int getSortFieldTwo() {
        return 0;
    }

    @Override
    @JSONField(serialize = false,deserialize = false)
    public int getDefResId() {
        return R.drawable.skin_ph_avatar;
    }

    @Override
    @JSONField(serialize = false,deserialize = false)
    public String getHead() {
        return pic;
    }

    @Override
    @JSONField(serialize = false,deserialize = false)
    public String getMainName() {
        return name;
    }

    @Override
    @JSONField(serialize = false,deserialize = false)
    public String getRemarkName() {
        return desc;
    }

    /**
     * Selection state is not stored: setSelected ignores its argument and isSelected always
     * returns false.
     */
    @Override
    @JSONField(serialize = false,deserialize = false)
    public boolean isSelected() {
        return false;
    }

    @Override
    @JSONField(serialize = false,deserialize = false)
    public void setSelected(boolean res) {

    }

    /**
     * Each user returns a single space as first character and empty strings for the pinyin code
     * and the header, so none of these varies between users.
     */
    @Override
    @JSONField(serialize = false,deserialize = false)
    public String getFirstChar() {
        return " ";
    }

    @Override
    @JSONField(serialize = false,deserialize = false)
    public String getPYCode() {
        return "";
    }

    @Override
    @JSONField(serialize = false,deserialize = false)
    public String getHeaderString() {
        return "";
    }

    /**
     * The three style hooks leave the given header, adapter style and view unchanged.
     */
    @Override
    @JSONField(serialize = false,deserialize = false)
    public void setStickHeaderStyle(IStickHeader stickHeader) {

    }

    @Override
    @JSONField(serialize = false,deserialize = false)
    public void setAdapterStyle(IContactBookAdapterStyle adapterStyle) {

    }

    @Override
    @JSONField(serialize = false,deserialize = false)
    public void setOtherViewStyle(View v) {

    }

    @Override
    @JSONField(serialize = false,deserialize = false)
    public int sourceType() {
        return 0;
    }

    @Override
    @JSONField(serialize = false,deserialize = false)
    public String getSortFieldThree() {
        return name;
    }

    @Override
    @JSONField(serialize = false,deserialize = false)
    public boolean showRightArrow() {
        return false;
    }

    @Override
    @JSONField(serialize = false,deserialize = false)
    public boolean isShowArrow() {
        return false;
    }

    @Override
    @JSONField(serialize = false,deserialize = false)
    public void setOtherView2Style(TextView other2) {

    }

    /**
     * The remark line is limited to one line.
     */
    @Override
    @JSONField(serialize = false, deserialize = false)
    public int getDescMaxLines() {
        return 1;
    }

    /**
     * These IMenuWithImg methods delegate to the IContactBook getters, so both views show the same
     * picture, default avatar, name and remark; a change to getHead or getMainName changes both.
     */
    @Override
    @JSONField(serialize = false,deserialize = false)
    public String getPicUrl() {
        return getHead();
    }

    @Override
    @JSONField(serialize = false,deserialize = false)
    public int getDefResID() {
        return getDefResId();
    }

    @Override
    @JSONField(serialize = false,deserialize = false)
    public String getTitle() {
        return getMainName();
    }

    @Override
    @JSONField(serialize = false,deserialize = false)
    public String getSubTitle() {
        return getRemarkName();
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getRID() {
        return RID;
    }

    public void setRID(long RID) {
        this.RID = RID;
    }

    /**
     * The boolean getter is named getIsHideTelToStranger rather than isIsHideTelToStranger, and it
     * reads the field IsHideTelToStranger.
     */
    public boolean getIsHideTelToStranger() {
        return IsHideTelToStranger;
    }

    public void setIsHideTelToStranger(boolean IsHideTelToStranger) {
        this.IsHideTelToStranger = IsHideTelToStranger;
    }

    public String getRName() {
        return RName;
    }

    public void setRName(String RName) {
        this.RName = RName;
    }

    public String getMembers() {
        return Members;
    }

    public void setMembers(String Members) {
        this.Members = Members;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

}
