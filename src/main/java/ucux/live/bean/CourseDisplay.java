/*
 * Course summary used in lists; it implements ICourseDisplay by turning raw fields into the cover,
 * state label, state colour, time, title, viewer count and price that a list item shows. Each
 * derived getter is marked so JSON ignores it in both directions, so only the public fields travel
 * in JSON.
 */
package ucux.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

import ucux.lib.util.DateFormater;
import ucux.live.R;
import ucux.live.bean.impl.ICourseDisplay;
import ucux.live.biz.CourseBiz;

/**
 * 课程显示
 */
public class CourseDisplay implements Serializable, ICourseDisplay {

    public long CourseID;

    public Date Date;

    public String Title;

    public String Pic;

    public String LecturerName;
    public long LecturerID;

    public double Price;

    public long PlayCnt;

    public float Score;
    public long SaleCnt;
    public long FollowCnt;

    public long DefaultSctID;

    public int ST;
    public int PlayST;//播放状态，PlayST：1，正在直播，2：回放，3：回放-珍贵记忆

    public boolean IsCharge;

    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getCoverUrl() {
        return Pic;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getConverDefault() {
        return R.drawable.ph_square_img;
    }

    /**
     * The label text comes from CourseBiz based on PlayST alone.
     */
    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getStateText() {
        return CourseBiz.getCourseStateText(PlayST);
    }

    /**
     * Maps PlayST to a background colour: 3 gives orange, 1 or 2 give green, and any other value,
     * such as 0, gives a transparent background.
     */
    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getStateBgColor() {
        if (PlayST == 3) return R.color.orange;

        return (PlayST == 2
                || PlayST == 1) ? R.color.green : android.R.color.transparent;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getTimeText() {
        return DateFormater.toCourseDisplayDate(Date);
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getTitleText() {
        return Title;
    }

    /**
     * Despite the name, this returns a viewer-count label: PlayCnt 120 gives "观看人数:120".
     */
    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getAutorNameText() {
        return "观看人数:" + PlayCnt;
    }

    /**
     * CourseBiz decides from Price whether the course counts as charged; if so, CourseBiz formats
     * the price, otherwise the text is "免费".
     */
    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getPriceText() {
        return CourseBiz.isChargeCourseByPrice(Price) ?
                CourseBiz.getCoursePriceDisplay(Price) : "免费";
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public double getPrice() {
        return Price;
    }
}
