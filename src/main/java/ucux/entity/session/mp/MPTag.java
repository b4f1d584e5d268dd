/*
 * Holds a tag made of an ID, a name and a sequence number, and exposes them through the menu-view
 * and sequence-number interfaces it implements, where getID, getMenuName and getCptSNO return
 * tagID, Name and SNO. It travels through Android Parcels: writeToParcel writes the three fields
 * and CREATOR reads them back in the same order.
 */
package ucux.entity.session.mp;

import android.os.Parcel;
import android.os.Parcelable;

import ucux.impl.ICategoryMenuView;
import ucux.mgr.cpt.ISnoCpt;

public class MPTag implements ICategoryMenuView, ISnoCpt, Parcelable {

    public static final Parcelable.Creator<MPTag> CREATOR
            = new Parcelable.Creator<MPTag>() {
        @Override
        public MPTag createFromParcel(Parcel in) {
            // Reads the fields in exactly the order writeToParcel writes them (long, string, int);
            // adding or reordering a field must change both places, or values shift into the wrong
            // fields.
            MPTag stuTag = new MPTag();
            stuTag.tagID = in.readLong();
            stuTag.Name  = in.readString();
            stuTag.SNO  = in.readInt();
            return stuTag;
        }

        @Override
        public MPTag[] newArray(int size) {
            return new MPTag[size];
        }
    };

    @Override
    public long getID() {
        return tagID;
    }

    @Override
    public String getMenuName() {
        return Name;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The field order here is the format that createFromParcel depends on.
        dest.writeLong(tagID);
        dest.writeString(Name);
        dest.writeInt(SNO);
    }

    private long tagID;
    private String Name;
    private int SNO;


    public MPTag(long tagID, String name, int SNO) {
        super();
        this.tagID = tagID;
        Name = name;
        this.SNO = SNO;
    }

    public MPTag(){

    }
    @Override
    public int getCptSNO() {
        return SNO;
    }
    /**
     * tagID的get方法
     *
     * @return returns the tagID
     */
    public long getTagID() {
        return tagID;
    }

    /**
     * tagID的set方法
     *
     * @param _tagID the tagID to set
     */
    public void setTagID(long _tagID) {
        tagID = _tagID;
    }

    /**
     * Name的get方法
     *
     * @return returns the Name
     */
    public String getName() {
        return Name;
    }

    /**
     * Name的set方法
     *
     * @param _Name the Name to set
     */
    public void setName(String _Name) {
        Name = _Name;
    }

    /**
     * SNO的set方法
     *
     * @param _SNO
     *            the SNO to set
     */
    public void setSNO(int _SNO) {
        SNO = _SNO;
    }

    /**
     * SNO的get方法
     *
     * @return returns the SNO
     */
    public int getSNO() {
        return SNO;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

}
