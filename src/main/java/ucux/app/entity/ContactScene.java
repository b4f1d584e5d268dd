/*
 * Describes how a contact-picker screen should behave and is passed between Android components as
 * a Parcelable. It records what to do with the chosen contacts, which data to show, selection
 * flags, two lists of group ids, a parent group id and an opaque extra string. writeToParcel and
 * CREATOR must write and read fields in exactly the same order, and each enum travels as its int
 * code through getValue and valueOf.
 */
package ucux.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ContactScene implements Parcelable {

    private ContactSceneActionType actionType = ContactSceneActionType.Return;

    private ContactSceneDataType sceneType = ContactSceneDataType.All;

    /**
     * By default the picker clears earlier selections; the other two flags start off.
     */
    private boolean isClearSelected = true;

    private boolean isCloneSelected = false;

    private boolean isMultiSelection = false;

    /**
     * Both lists start empty rather than null, so CREATOR can read straight into them.
     */
    private List<Long> level1Gids = new ArrayList<>();

    private List<Long> level2Gids = new ArrayList<>();

    private long PGID;

    private String extraObject;

    public ContactSceneDataType getSceneType() {
        return sceneType;
    }

    public void setSceneType(ContactSceneDataType sceneType) {
        this.sceneType = sceneType;
    }

    public List<Long> getLevel1Gids() {
        return level1Gids;
    }

    public void setLevel1Gids(List<Long> level1Gids) {
        this.level1Gids = level1Gids;
    }

    public List<Long> getLevel2Gids() {
        return level2Gids;
    }

    public void setLevel2Gids(List<Long> level2Gids) {
        this.level2Gids = level2Gids;
    }

    public boolean isMultiSelection() {
        return isMultiSelection;
    }

    public void setMultiSelection(boolean multiSelection) {
        isMultiSelection = multiSelection;
    }

    public boolean isClearSelected() {
        return isClearSelected;
    }

    public void setClearSelected(boolean clearSelected) {
        isClearSelected = clearSelected;
    }

    public boolean isCloneSelected() {
        return isCloneSelected;
    }

    public void setCloneSelected(boolean cloneSelected) {
        isCloneSelected = cloneSelected;
    }

    public long getPGID() {
        return PGID;
    }

    public void setPGID(long PGID) {
        this.PGID = PGID;
    }

    public ContactSceneActionType getActionType() {
        return actionType;
    }

    public void setActionType(ContactSceneActionType actionType) {
        this.actionType = actionType;
    }

    public String getExtraObject() {
        return extraObject;
    }

    public void setExtraObject(String extraObject) {
        this.extraObject = extraObject;
    }

    //region 实现接口 Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: action, three flags, list 1, list 2, PGID, scene
        // type, extra string.
        dest.writeInt(actionType.getValue());
        dest.writeInt(isClearSelected ? 1 : 0);
        dest.writeInt(isCloneSelected ? 1 : 0);
        dest.writeInt(isMultiSelection ? 1 : 0);

        // A 0/1 presence marker precedes each list. A null list and an empty list both write only
        // 0, so after a round trip either comes back as an empty ArrayList.
        if (level1Gids != null && level1Gids.size() > 0) {
            dest.writeInt(1);
            dest.writeList(level1Gids);
        } else {
            dest.writeInt(0);
        }

        if (level2Gids != null && level2Gids.size() > 0) {
            dest.writeInt(1);
            dest.writeList(level2Gids);
        } else {
            dest.writeInt(0);
        }

        dest.writeLong(PGID);

        dest.writeInt(sceneType.getValue());

        // writeString accepts null, and readString returns it as null.
        dest.writeString(extraObject);
    }

    public static final Parcelable.Creator<ContactScene> CREATOR = new Parcelable.Creator<ContactScene>() {

        @Override
        public ContactScene createFromParcel(Parcel source) {
            ContactScene contactScene = new ContactScene();
            // Any code ContactSceneActionType does not know becomes Return.
            contactScene.actionType = ContactSceneActionType.valueOf(source.readInt());
            contactScene.isClearSelected = source.readInt() == 1;
            contactScene.isCloneSelected = source.readInt() == 1;
            contactScene.isMultiSelection = source.readInt() == 1;

            if (source.readInt() == 1) {
                // readList appends into the already-created empty list, using Long's class loader
                // for the boxed elements.
                source.readList(contactScene.level1Gids, Long.class.getClassLoader());
            }

            if (source.readInt() == 1) {
                source.readList(contactScene.level2Gids, Long.class.getClassLoader());
            }

            contactScene.PGID = source.readLong();

            contactScene.sceneType = ContactSceneDataType.valueOf(source.readInt());

            contactScene.extraObject = source.readString();
            return contactScene;
        }

        @Override
        public ContactScene[] newArray(int size) {
            return new ContactScene[size];
        }
    };
    //endregion

}
