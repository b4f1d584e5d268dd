/*
 * Per-section data saved with a course: schedule, charge flag, length and free allowance.
 */
package ucux.live.bean.temp;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

/**
 * 课程设定
 */
public class CourseSectionSave implements Serializable {
    public long CourseID;//课程ID
    public String Title;//节标题
    public long SectionID;//节ID
    public String Url;//节推流名称
    /**
     * fastjson reads and writes this date as text with milliseconds and a numeric zone offset.
     */
    @JSONField(format = "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
    public Date Date;//节直播时间
    public int ST;
    public boolean IsCharge;//是否在收费范围内
    public long Length;//时长
    public long FreeTime;//允许免费时长
}
