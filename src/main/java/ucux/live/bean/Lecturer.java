/*
 * Lecturer profile that also feeds a two-line image list row: picture, name, description, a
 * default avatar and an arrow that is always shown.
 */
package ucux.live.bean;

import java.io.Serializable;

import ucux.live.R;
import ucux.live.adapter.holder.impl.IImageLine2Holder;

/**
 * 讲师
 */
public class Lecturer implements Serializable, IImageLine2Holder {

    public long UID;
    public long LecturerID;
    public String Name;
    public String Tel;
    public String Pic;
    public String Desc;

    @Override
    public String getImageLine2HolderCoverUrl() {
        return Pic;
    }

    @Override
    public int getDefaultImageResourseId() {
        return R.drawable.skin_ph_avatar;
    }

    @Override
    public String getImageLine2HolderTitle() {
        return Name;
    }

    @Override
    public String getImageLine2HolderDesc() {
        return Desc;
    }

    /**
     * Always true, so every lecturer row shows its arrow.
     */
    @Override
    public boolean isShowImageLine2Arrow() {
        return true;
    }
}
