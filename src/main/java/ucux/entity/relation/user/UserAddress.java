/*
 * Holds one delivery address and shows it as a two-line item: the recipient name is the title and
 * the detailed address is a subtitle of up to two lines. It can also travel through an Android
 * Parcel. writeToParcel and CREATOR move the same eight fields in the same order. The title,
 * subtitle and line-count getters are excluded from fastjson output.
 */
package ucux.entity.relation.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import ucux.impl.ITwoLine;

/**
 * 收货地址
 */
public class UserAddress implements ITwoLine,Parcelable {

    /**
     * 收货地址
     */
    private long addrID;
    /**
     * 用户ID
     */
    private long UID;
    /**
     * 收货姓名
     */
    private String name;
    /**
     * 收货电话
     */
    private String tel;
    /**
     * 行政区域
     */
    private long RID;
    /**
     * 详细地址
     */
    private String addr;
    /**
     * 邮政编码
     */
    private String postCode;
    /**
     * 行政区域名称
     */
    private String RName;

    /**
     * addrID identifies the row; the other identifiers, UID and RID, are not used as keys here.
     */
    @Override
    public long getPrimaryKey() {
        return addrID;
    }

    /**
     * The title and subtitle are views of name and addr and are not written to JSON, so they are
     * not duplicated beside the stored fields.
     */
    @Override
    @JSONField(serialize = false)
    public String getTitle() {
        return name;
    }

    @Override
    @JSONField(serialize = false)
    public String getSubTitle() {
        return addr;
    }


    /**
     * Reads back in exactly the order writeToParcel writes: long addrID, long UID, name, tel, long
     * RID, addr, postCode, RName. Moving one read or write without the other shifts every later
     * value. For example, swapping name and tel on one side only would swap the recipient name and
     * the phone number.
     */
    public static final Creator<UserAddress> CREATOR = new Creator<UserAddress>() {
        @Override
        public UserAddress createFromParcel(Parcel source) {
            UserAddress book = new UserAddress();

            book.addrID = source.readLong();
            book.UID = source.readLong();
            book.name = source.readString();
            book.tel = source.readString();
            book.RID = source.readLong();
            book.addr = source.readString();
            book.postCode = source.readString();
            book.RName = source.readString();

            return book;
        }

        @Override
        public UserAddress[] newArray(int size) {
            return new UserAddress[size];
        }
    };

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(addrID);
        dest.writeLong(UID);
        dest.writeString(name);
        dest.writeString(tel);
        dest.writeLong(RID);
        dest.writeString(addr);
        dest.writeString(postCode);
        dest.writeString(RName);
    }


    /**
     * Assigns all eight fields with no checks, so null strings are kept as null.
     */
    public UserAddress(long addrID, long UID, String name, String tel, long RID, String addr, String postCode, String RName) {
        this.addrID = addrID;
        this.UID = UID;
        this.name = name;
        this.tel = tel;
        this.RID = RID;
        this.addr = addr;
        this.postCode = postCode;
        this.RName = RName;
    }

    public UserAddress() {
    }

    public long getAddrID() {
        return addrID;
    }

    public void setAddrID(long addrID) {
        this.addrID = addrID;
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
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

    public long getRID() {
        return RID;
    }

    public void setRID(long RID) {
        this.RID = RID;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getRName() {
        return RName;
    }

    public void setRName(String RName) {
        this.RName = RName;
    }

    /**
     * Allows two lines so that a long detailed address can wrap in the subtitle.
     */
    @Override
    @JSONField(serialize = false)
    public int getDescMaxLines() {
        return 2;
    }
}
