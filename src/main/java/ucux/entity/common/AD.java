/*
 * Holds one advertisement and offers it through two interfaces, ICourseHomeAd and ADData, so the
 * same object can serve either consumer. The fields are public and also have bean accessors.
 * Several interface methods are aliases that read an existing field under another name:
 * getConverUrl and getImageUrl both return Thumb, and getUrl and getLinkUrl both return Url. Those
 * alias getters are marked so that fastjson skips them when writing and when reading, so they add
 * no extra keys to the JSON form.
 */
package ucux.entity.common;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

import ucux.impl.ADData;
import ucux.impl.ICourseHomeAd;

public class AD implements ICourseHomeAd, ADData {

    /**
     * Sets every field in one call. The empty constructor instead leaves numbers at zero and
     * references null, so code that fills the fields one by one uses that one.
     */
    public AD(long ADID, long ADSpaceID, int TypeID, Date Start, Date End, String Title, String Thumb, String Url, String Desc, short SNO, int ADSrc, String ViewUrl, String ClickUrl, String DeeplinkUrl, int AutoCloseTime) {
        this.ADID = ADID;
        this.ADSpaceID = ADSpaceID;
        this.TypeID = TypeID;
        this.Start = Start;
        this.End = End;
        this.Title = Title;
        this.Thumb = Thumb;
        this.Url = Url;
        this.Desc = Desc;
        this.SNO = SNO;
        this.ADSrc = ADSrc;
        this.ViewUrl = ViewUrl;
        this.ClickUrl = ClickUrl;
        this.DeeplinkUrl = DeeplinkUrl;
        this.AutoCloseTime = AutoCloseTime;
    }

    public AD() {
    }

    @JSONField(serialize=false, deserialize = false)
    @Override
    public String getUrl() {
        return Url;
    }

    /**
     * The interface's cover image is the thumbnail. getImageUrl returns the same field, so
     * setThumb changes both.
     */
    @JSONField(serialize=false, deserialize = false)
    @Override
    public String getConverUrl() {
        return Thumb;
    }

    @JSONField(serialize=false, deserialize = false)
    @Override
    public String getTitle() {
        return Title;
    }

    /**
     * 广告标识，唯一
     */
    public long ADID;
    public long getADID() {
        return this.ADID;
    }
    public void setADID(long ADID) {
        this.ADID = ADID;
    }

    /**
     * 类型(更多请查看@ADType)
     */
    public int TypeID;
    public int getTypeID() {
        return this.TypeID;
    }
    public void setTypeID(int TypeID) {
        this.TypeID = TypeID;
    }

    /**
     * 开始日期
     */
    public Date Start;
    public Date getStart() {
        return this.Start;
    }
    public void setStart(Date Start) {
        this.Start = Start;
    }

    /**
     * 结束日期
     */
    public Date End;
    public Date getEnd() {
        return this.End;
    }
    public void setEnd(Date End) {
        this.End = End;
    }

    /**
     * 标题
     */
    public String Title;
    public void setTitle(String Title) {
        this.Title = Title;
    }

    /**
     * 缩略图片
     */
    public String Thumb;
    public String getThumb() {
        return this.Thumb;
    }
    public void setThumb(String Thumb) {
        this.Thumb = Thumb;
    }

    /**
     * 内部转向Url
     */
    public String Url;
    public void setUrl(String Url) {
        this.Url = Url;
    }

    /**
     * 描述
     */
    public String Desc;
    public String getDesc() {
        return this.Desc;
    }
    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public short SNO;
    public short getSNO() {
        return this.SNO;
    }
    public void setSNO(short SNO) {
        this.SNO = SNO;
    }

    /**
     * The int is stored and returned as given. Nothing here reads it or applies a time from it.
     */
    public int AutoCloseTime;
    public int getAutoCloseTime() { return AutoCloseTime;}
    public void setAutoCloseTime(int value) { AutoCloseTime = value;}


    public int ADSrc;
    @Override
    public int getADSrc() { return ADSrc;}
    public void setADSrc(int value) { ADSrc = value;}

    public String ViewUrl;
    @Override
    public String getViewUrl() { return ViewUrl;}
    public void setViewUrl(String value) { ViewUrl = value;}

    public String ClickUrl;
    @Override
    public String getClickUrl() { return ClickUrl;}
    public void setClickUrl(String value) { ClickUrl = value;}

    /**
     * Same value as getConverUrl. Both read Thumb.
     */
    @JSONField(serialize=false, deserialize = false)
    @Override
    public String getImageUrl() {
        return Thumb;
    }

    /**
     * Same value as getUrl. Both read Url.
     */
    @JSONField(serialize=false, deserialize = false)
    @Override
    public String getLinkUrl() {
        return Url;
    }

    /**
     * Unlike the alias getters, the getters for ADSrc, ViewUrl, ClickUrl and DeeplinkUrl carry no
     * JSONField mark, so fastjson treats them by its defaults.
     */
    public String DeeplinkUrl;
    @Override
    public String getDeeplinkUrl() {
        return DeeplinkUrl;
    }
    public void setDeeplinkUrl(String value) {
        DeeplinkUrl = value;
    }

    /**
     * Set by the full constructor, but no interface method here reads it. Only its own accessors
     * do.
     */
    public long ADSpaceID;
    public long getADSpaceID() { return ADSpaceID;}
    public void setADSpaceID(long value) { ADSpaceID = value;}
}
