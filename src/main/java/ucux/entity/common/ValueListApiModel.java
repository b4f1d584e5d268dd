/*
 * Models one value-list entry that presents itself through ISingleLine, with Val as the primary
 * key and Name as the title. It can be passed across Android components as a Parcelable.
 * writeToParcel and CREATOR must use the same field order: id, Val, Name, TypeID.
 */
package ucux.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import ucux.impl.ISingleLine;

public class ValueListApiModel implements ISingleLine, Parcelable {
    private Long id;
    private int TypeID;
    private int Val;
    private String Name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTypeID() {
        return TypeID;
    }

    public void setTypeID(int TypeID) {
        this.TypeID = TypeID;
    }

    public int getVal() {
        return Val;
    }

    public void setVal(int Val) {
        this.Val = Val;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public ValueListApiModel(Long id, int TypeID, int Val, String Name) {
        this.id = id;
        this.TypeID = TypeID;
        this.Val = Val;
        this.Name = Name;
    }
    public ValueListApiModel(){

    }

    @JSONField(serialize = false)
    @Override
    public long getPrimaryKey() {
        return Val;
    }

    @JSONField(serialize = false)
    @Override
    public String getTitle() {
        return Name;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side without
     * the other would mix up the values.
     */
    public static final Parcelable.Creator<ValueListApiModel> CREATOR = new Parcelable.Creator<ValueListApiModel>() {

        @Override
        public ValueListApiModel createFromParcel(Parcel in) {
            ValueListApiModel p = new ValueListApiModel();
            // readValue pairs with writeValue, so a null id comes back as null.
            p.id = (Long) in.readValue(Long.class.getClassLoader());
            p.Val = in.readInt();
            p.Name = in.readString();
            p.TypeID = in.readInt();
            return p;
        }

        @Override
        public ValueListApiModel[] newArray(int size) {
            return new ValueListApiModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is a Long and may be null (API items and the no-arg constructor), so it is written
        // with writeValue rather than unboxed.
        dest.writeValue(id);
        dest.writeInt(Val);
        dest.writeString(Name);
        dest.writeInt(TypeID);
    }

    @JSONField(serialize = false)
    @Override
    public int describeContents() {
        return 0;
    }
}
