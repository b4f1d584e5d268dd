/*
 * Models a UserFriend entry for the same contact-book, selection and search lists that Member
 * serves. The display name prefers remark over FName, and that choice flows into getSelectName and
 * getContactSearchTitle. toUser copies the user-facing fields into a new User.
 * toGroupPermissionModel returns null, and the search row has no description and a fixed type
 * label.
 */
package ucux.entity.relation.contact;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.annotation.JSONField;

import ucux.bl.R;
import ucux.entity.relation.IContactSearchDisplay;
import ucux.entity.relation.user.User;
import ucux.impl.IContactBook;
import ucux.impl.IContactBookAdapterStyle;
import ucux.impl.IContactSelect;
import ucux.impl.IContactToGroupPermission;
import ucux.impl.IStickHeader;

public class UserFriend  implements IContactBook, Cloneable, IContactToGroupPermission, IContactSelect,IContactSearchDisplay {
    /**
     * Selection state for list UI; the constructors never set it, so it starts false.
     */
    private boolean isSelected = false;
    private long FID;
    private long FUID;
    private String FCode;
    private String FName;
    private String tel;
    private String pic;
    private String desc;
    private String RName;
    private String remark;
    private String PY;

    IContactBookAdapterStyle adapterStyle;

    /********************** IContactBook Start *********************/
    @Override
    @JSONField(deserialize = false, serialize = false)
    public String getSortFieldThree() {
        // PY is the only sort key that varies between entries.
        return PY;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean b) {
        isSelected = b;
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public String getHead() {
        return pic;
    }

    @JSONField(deserialize = false, serialize = false)
    @Override
    public int getSortFieldOne() {
        // Both sort keys are fixed at 100 (Member uses 0), so every UserFriend shares the same
        // values for them.
        return 100;
    }

    @JSONField(deserialize = false, serialize = false)
    @Override
    public int getSortFieldTwo() {
        return 100;
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public int getDefResId() {
        return R.drawable.skin_ph_avatar;
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public String getMainName() {
        // A non-empty remark wins over FName, e.g. FName "Zhang San" with remark "Old Zhang" gives
        // "Old Zhang". A null or "" remark falls back to FName.
        if (TextUtils.isEmpty(remark))
            return FName;
        else
            return remark;
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public String getRemarkName() {
        // Returns the raw remark, which may be null or empty, unlike getMainName.
        return remark;
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public String getPYCode() {
        return PY;
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public String getFirstChar() {
        // A null or empty PY yields a single space as the header key; otherwise its first
        // character is used, e.g. "li" gives "l".
        return TextUtils.isEmpty(PY) ? " " : PY.substring(0, 1);
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public String getHeaderString(){
        return String.valueOf(getFirstChar());
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public boolean isShowArrow() {
        return false;
    }

    @JSONField(serialize = false)
    @Override
    public long getPrimaryKey() {
        // The key is FID, not FUID.
        return FID;
    }

    /**
     * This hook and the style hooks below have empty bodies and leave the views unchanged.
     */
    @Override
    public void setAdapterStyle(IContactBookAdapterStyle adapterStyle) {
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public int sourceType() {
        return 0;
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
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy that shares the string fields.
        return super.clone();
    }
    /****************************** IContactBook End ******************/

    /************************Implement IContactSelect Start*******************************/
    @Override
    public String getSelectName() {
        return getMainName();
    }
    /************************Implement IContactSelect End*******************************/
    
    public UserFriend() {
    }

    public UserFriend(long FID, long FUID, String FCode, String FName, String tel, String pic, String desc, String RName, String remark, String PY) {
        // Sets every field except isSelected, which keeps its default of false.
        this.FID = FID;
        this.FUID = FUID;
        this.FCode = FCode;
        this.FName = FName;
        this.tel = tel;
        this.pic = pic;
        this.desc = desc;
        this.RName = RName;
        this.remark = remark;
        this.PY = PY;
    }

    public long getFID() {
        return this.FID;
    }

    public void setFID(long FID) {
        this.FID = FID;
    }

    public long getFUID() {
        return this.FUID;
    }

    public void setFUID(long FUID) {
        this.FUID = FUID;
    }

    public String getFCode() {
        return this.FCode;
    }

    public void setFCode(String FCode) {
        this.FCode = FCode;
    }

    public String getFName() {
        return this.FName;
    }

    public void setFName(String FName) {
        this.FName = FName;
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

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRName() {
        return this.RName;
    }

    public void setRName(String RName) {
        this.RName = RName;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPY() {
        return this.PY;
    }

    public void setPY(String PY) {
        this.PY = PY;
    }

    @Override
    public GroupPermission toGroupPermissionModel() {
        // Always returns null; any caller must handle that instead of expecting a model as Member
        // provides.
        return null;
    }

    @Override
    public String getMapKey() {
        // FID alone as a decimal string, e.g. 42 gives "42", with no group or type part as in
        // Member's key.
        return FID+"";
    }

    public User toUser() {
        // The User gets FUID as its UID, plus code, name, tel, pic and desc. FID, RName, remark
        // and PY are not carried over.
        User user = new User();
        user.setUID(FUID);
        user.setCode(FCode);
        user.setName(FName);
        user.setTel(tel);
        user.setPic(pic);
        user.setDesc(desc);
        return user;
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public String getContactSearchHead() {
        return pic;
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public String getContactSearchTitle() {
        return getMainName();
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public String getContactSearchDesc() {
        // Always null, so the search row shows no description line.
        return null;
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public String getContactSearchTypeText() {
        // Every UserFriend shows the same fixed type label.
        return "好友";
    }

    @Override
    public String getContactSearchKey() {
        // Same value as getMapKey.
        return FID+"";
    }
}
