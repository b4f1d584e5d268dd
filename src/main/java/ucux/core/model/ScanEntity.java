/*
 * Image-viewer payload that travels through a Parcel or fastjson, holding a list of ScanItem
 * entries, a starting position, long-press action labels and a delete flag. The CREATOR and
 * writeToParcel must handle the fields in the same order: firstPosition, actions, canDel, items.
 * Changing or adding a field means editing both sides together, or every later field reads from
 * the wrong offset. The two string constants are fixed labels suited to the actions list; no code
 * here adds them.
 */
package ucux.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class ScanEntity implements Parcelable {

    public static final Creator<ScanEntity> CREATOR = new Creator<ScanEntity>() {

        @Override
        public ScanEntity createFromParcel(Parcel source) {
            ScanEntity items = new ScanEntity();
            // readStringList fills an existing list instead of creating one, so the list has to
            // exist before the read.
            items.actions = new ArrayList<String>();
            items.firstPosition = source.readInt();
            source.readStringList(items.actions);
            // Reads the byte written as 1 for true and 0 for false.
            items.canDel = source.readByte() == 1 ? true : false;
            // The ScanItem class loader is supplied so the Parcelable entries written by writeList
            // can be rebuilt.
            items.items = source.readArrayList(ScanItem.class.getClassLoader());
            return items;
        }

        @Override
        public ScanEntity[] newArray(int size) {
            return new ScanEntity[size];
        }

    };

    public static final String IMAGE_SCAN_SAVE_TO_LOCAL = "保存图片到本地";

    public static final String IMAGE_SCAN_RESOLVE_QRCODE = "识别图中二维码";

    /**
     * 第一张显示的图片
     */
    private int firstPosition;

    /**
     * 长按操作
     */
    private List<String> actions;

    /**
     * 是否可以删除
     */
    private boolean canDel;

    private List<ScanItem> items;

    public ScanEntity() {

    }

    @Override
    public int describeContents() {

        return 0;
    }

    public int getFirstPosition() {

        return firstPosition;
    }

    public void setFirstPosition(int firstPosition) {

        this.firstPosition = firstPosition;
    }

    public List<String> getActions() {

        return actions;
    }

    public void setActions(List<String> actions) {

        this.actions = actions;
    }

    /**
     * A derived flag excluded from fastjson in both directions; it is true only for a non-null,
     * non-empty actions list.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean enableActions() {

        return actions != null && actions.size() > 0;
    }

    public boolean isCanDel() {

        return canDel;
    }

    public void setCanDel(boolean canDel) {

        this.canDel = canDel;
    }

    public List<ScanItem> getItems() {

        return items;
    }

    public void setItems(List<ScanItem> items) {

        this.items = items;
    }

    /**
     * Must stay in the same order as createFromParcel; the flags argument is unused.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeInt(firstPosition);
        parcel.writeStringList(actions);
        parcel.writeByte((byte) (canDel ? 1 : 0));
        parcel.writeList(items);

    }
}
