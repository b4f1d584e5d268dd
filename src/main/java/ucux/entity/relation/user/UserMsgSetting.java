/*
 * Holds a user's message notification preferences: notification, sound, vibration and all-day
 * switches, a reminder window as two time strings, location sharing and whether stranger messages
 * are received. New objects start with every switch on and the window 08:00 to 22:00. The settings
 * can travel through an Android Parcel, and clone gives a copy whose fields can change
 * independently.
 */
package ucux.entity.relation.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户消息设置
 */
public class UserMsgSetting implements Parcelable,Cloneable{

    /**
     * 是否开启消息通知
     */
    private boolean IsAllowNotifi = true;
    /**
     * 是否开启声音提醒
     */
    private boolean IsAllowVoice = true;
    /**
     * 是否开启震动提醒
     */
    private boolean IsAllowVibra = true;

    /**
     * 开启全天提醒
     */
    private boolean IsAllDay = true;

    /**
     * 消息提醒时间段 开始
     */
    private String rvMsgTimeFrom="08:00";
    /**
     * 消息提醒时间段 结束
     */
    private String rvMsgTimeTo="22:00";

    /**
     * 分享位置
     */
    private boolean shareLocation=true;

    /**
     * 接收陌生人消息
     */
    private boolean rvStrangerMsg=true;

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every field, shareLocation included, is written to the Parcel. Any
     * field added later must be written here and read in createFromParcel in the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 or 0, and read back with != 0, so any nonzero
        // byte counts as true.
        dest.writeByte((byte) (this.IsAllowNotifi ? 1 : 0));
        dest.writeByte((byte) (this.IsAllowVoice ? 1 : 0));
        dest.writeByte((byte) (this.IsAllowVibra ? 1 : 0));
        dest.writeByte((byte) (this.IsAllDay ? 1 : 0));
        dest.writeString(rvMsgTimeFrom);
        dest.writeString(rvMsgTimeTo);
        // In the Parcel, rvStrangerMsg comes before shareLocation, which is the reverse of the
        // declaration order. createFromParcel reads in this same written order.
        dest.writeByte((byte) (this.rvStrangerMsg ? 1 : 0));
        dest.writeByte((byte) (this.shareLocation ? 1 : 0));
    }

    /**
     * Starts from a new object, so the defaults (all true, 08:00 to 22:00) are overwritten by the
     * parcelled values.
     */
    public static final Creator<UserMsgSetting> CREATOR = new Creator<UserMsgSetting>() {
        @Override
        public UserMsgSetting createFromParcel(Parcel source) {
            UserMsgSetting book = new UserMsgSetting();
            book.IsAllowNotifi = source.readByte() != 0;
            book.IsAllowVoice = source.readByte() != 0;
            book.IsAllowVibra = source.readByte() != 0;
            book.IsAllDay = source.readByte() != 0;
            book.rvMsgTimeFrom = source.readString();
            book.rvMsgTimeTo = source.readString();
            book.rvStrangerMsg = source.readByte() != 0;
            book.shareLocation = source.readByte() != 0;

            return book;
        }

        @Override
        public UserMsgSetting[] newArray(int size) {
            return new UserMsgSetting[size];
        }
    };

    public boolean isIsAllowNotifi() {
        return IsAllowNotifi;
    }

    public void setIsAllowNotifi(boolean IsAllowNotifi) {
        this.IsAllowNotifi = IsAllowNotifi;
    }

    public boolean isIsAllowVoice() {
        return IsAllowVoice;
    }

    public void setIsAllowVoice(boolean IsAllowVoice) {
        this.IsAllowVoice = IsAllowVoice;
    }

    public boolean isIsAllowVibra() {
        return IsAllowVibra;
    }

    public void setIsAllowVibra(boolean IsAllowVibra) {
        this.IsAllowVibra = IsAllowVibra;
    }

    public boolean isIsAllDay() {
        return IsAllDay;
    }

    public void setIsAllDay(boolean isAllDay) {
        IsAllDay = isAllDay;
    }

    public String getRvMsgTimeFrom() {
        return rvMsgTimeFrom;
    }

    public void setRvMsgTimeFrom(String rvMsgTimeFrom) {
        this.rvMsgTimeFrom = rvMsgTimeFrom;
    }

    public String getRvMsgTimeTo() {
        return rvMsgTimeTo;
    }

    public void setRvMsgTimeTo(String rvMsgTimeTo) {
        this.rvMsgTimeTo = rvMsgTimeTo;
    }

    public boolean isShareLocation() {
        return shareLocation;
    }

    public void setShareLocation(boolean shareLocation) {
        this.shareLocation = shareLocation;
    }

    public boolean isRvStrangerMsg() {
        return rvStrangerMsg;
    }

    public void setRvStrangerMsg(boolean rvStrangerMsg) {
        this.rvStrangerMsg = rvStrangerMsg;
    }

    /**
     * Because the class implements Cloneable, super.clone copies every field. Booleans and
     * immutable strings need no deeper copy, so the result is independent of the original. Any
     * exception makes the method return null.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (Exception e) {
            return null;
        }
    }
}
