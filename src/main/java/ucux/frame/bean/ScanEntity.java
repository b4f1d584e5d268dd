/*
 * Describes an image-viewing screen as a Parcelable bean: the index to open at, the action labels
 * to offer, whether deleting is allowed, and the ScanItem list. writeToParcel and CREATOR must use
 * one field order: int, string list, byte, list. newEntity builds a one-image entity from an
 * ImageContent, with save-to-local as its only action.
 */
package ucux.frame.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import ucux.core.model.ScanItem;
import ucux.entity.content.ImageContent;
import ucux.frame.R;

public class ScanEntity implements Parcelable {
    public final static String IMAGE_SCAN_SAVE_TO_LOCAL = "保存图片到本地";
    public final static String IMAGE_SCAN_RESOLVE_QRCODE = "识别图中二维码";

    private int firstPosition;
    private List<String> actions;
    private boolean canDel;

    private List<ScanItem> items;

    public ScanEntity(){}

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
     * Skipped by fastjson in both directions. Returns true only when actions is non-null and holds
     * at least one label.
     */
    @JSONField(deserialize = false,serialize = false)
    public boolean enableActions(){
        return actions != null && actions.size() >0;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(firstPosition);
        dest.writeStringList(actions);
        // The boolean travels as a byte, 1 for true, and is read back as "== 1".
        dest.writeByte((byte) (canDel ? 1 : 0));
        dest.writeList(items);
    }

    public static final Creator<ScanEntity> CREATOR = new Creator<ScanEntity>() {
        @Override
        public ScanEntity createFromParcel(Parcel source) {
            ScanEntity mAddr = new ScanEntity();
            // readStringList fills a list that already exists, so one is created before reading.
            // Each read must follow the write order exactly, or later fields get the wrong bytes.
            mAddr.actions = new ArrayList<>();
            mAddr.firstPosition = source.readInt();
            source.readStringList(mAddr.actions);
            mAddr.canDel = source.readByte() == 1;
            // Items are rebuilt with ScanItem's class loader, so writeList's elements must be
            // types that loader can restore.
            mAddr.items = source.readArrayList(ScanItem.class.getClassLoader());

            return mAddr;
        }

        @Override
        public ScanEntity[] newArray(int size) {
            return new ScanEntity[size];
        }
    };

    public static ScanEntity newEntity(ImageContent body){
        ScanEntity scanEntity = new ScanEntity();
        scanEntity.setFirstPosition(0);
        scanEntity.setCanDel(false);
        List<String> actions = new ArrayList<>();
        actions.add(IMAGE_SCAN_SAVE_TO_LOCAL);
        scanEntity.setActions(actions);


        // The single item pairs the placeholder drawable with the content's thumbnail and getLUrl
        // values. firstPosition 0 points at this item.
        ScanItem item1 = new ScanItem(R.drawable.ph_square_img,body.getThumbImg(),body.getLUrl(),0);

        List<ScanItem> list = new ArrayList<>();
        list.add(item1);

        scanEntity.setItems(list);

        return scanEntity;
    }
}
