/*
 * Holds an address-book entry with id, Name, Tel and ST, plus UID, friend and selection flags. The
 * object can travel through an Android Parcel. Only the four book fields are written to and read
 * from the Parcel, so a parcelled copy comes back with UID 0 and both flags false.
 */
package ucux.entity.relation.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class UserBook implements Parcelable {

    /**
     * Both flags start as false on every new object, including one rebuilt from a Parcel.
     */
    public boolean IsUserFriend = false;
    public long UID;
    public boolean IsSelected = false;

    /**
     * Reads long id, Name, Tel and int ST in the same order writeToParcel writes them, and leaves
     * UID, IsUserFriend and IsSelected at their defaults.
     */
    @JSONField(serialize = false)
    public static final Creator<UserBook> CREATOR = new Creator<UserBook>() {
        @Override
        public UserBook createFromParcel(Parcel source) {
            UserBook book = new UserBook();
            book.id = source.readLong();
            book.Name = source.readString();
            book.Tel = source.readString();
            book.ST = source.readInt();

            return book;
        }

        @Override
        public UserBook[] newArray(int size) {
            return new UserBook[size];
        }
    };


    public UserBook() {
    }

    public UserBook(long id, String name, String tel, int ST) {
        this.id = id;
        this.Name = name;
        this.Tel = tel;
        this.ST = ST;
    }

    /**
     * The annotations on the UID and flag accessors keep them out of fastjson output.
     */
    @JSONField(serialize = false)
    public boolean isIsUserFriend() {
        return IsUserFriend;
    }

    @JSONField(serialize = false)
    public long getUID() {
        return UID;
    }

    @JSONField(serialize = false)
    public void setUID(long UID) {
        this.UID = UID;
    }

    @JSONField(serialize = false)
    public void setIsUserFriend(boolean IsUserFriend) {
        this.IsUserFriend = IsUserFriend;
    }

    @JSONField(serialize = false)
    public boolean isIsSelected() {
        return IsSelected;
    }

    @JSONField(serialize = false)
    public void setIsSelected(boolean IsSelected) {
        this.IsSelected = IsSelected;
    }

    @JSONField(serialize = false)
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(Name);
        dest.writeString(Tel);
        dest.writeInt(ST);
    }

    /**
     * These four public fields are the only state written to the Parcel.
     */
    public long id;
    public String Name;
    public String Tel;
    public int ST;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public int getST() {
        return ST;
    }

    public void setST(int ST) {
        this.ST = ST;
    }
}
