/*
 * Describes one tag with an id, a name and a sequence number. It serves as a category menu item,
 * as the source of getCptSNO for ISnoCpt, and as a Parcelable. It also keeps a local selection
 * flag that is excluded from JSON output and not written to the parcel.
 */
package ucux.entity.session.blog;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import ucux.impl.ICategoryMenuView;
import ucux.mgr.cpt.ISnoCpt;

public class Tag implements ICategoryMenuView, Parcelable, ISnoCpt {

    /**
     * Rebuilds a Tag through the no-arg constructor and reads tagID, Name and SNO in the order
     * writeToParcel writes them, so a restored tag starts unselected.
     */
    @JSONField(serialize = false)
    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            Tag item = new Tag();
            item.tagID = in.readLong();
            item.Name = in.readString();
            item.SNO = in.readInt();
            return item;
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    public Tag() {
    }

    public Tag(long tagID, String name, int SNO) {
        this.tagID = tagID;
        Name = name;
        this.SNO = SNO;
    }

    private boolean isSelected = false;

    @JSONField(serialize = false)
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    private long tagID;

    public long getTagID() {
        return tagID;
    }

    public void setTagID(long tagID) {
        this.tagID = tagID;
    }

    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    private int SNO;

    /**
     * This method and getSNO both return the same SNO field.
     */
    @Override
    public int getCptSNO() {
        return SNO;
    }

    public void setSNO(int SNO) {
        this.SNO = SNO;
    }

    public int getSNO() {
        return this.SNO;
    }

    /**
     * The menu id and name map to tagID and Name, and are excluded from JSON so they do not repeat
     * those properties.
     */
    @JSONField(serialize = false)
    @Override
    public long getID() {
        return this.tagID;
    }

    @JSONField(serialize = false)
    @Override
    public String getMenuName() {
        return this.Name;
    }

    @JSONField(serialize = false)
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.tagID);
        dest.writeString(this.Name);
        dest.writeInt(this.SNO);
    }
}
