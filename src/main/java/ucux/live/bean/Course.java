/*
 * Full course record, adding description, sections, lecturer, scoring and the viewer's follow,
 * favourite, paid and played flags to the list fields inherited from CourseDisplay.
 */
package ucux.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 课程
 */
public class Course extends CourseDisplay implements Serializable {

    public String Desc;
    public List<CourseSection> Section;

    public Lecturer Lecturer;

    public int Type;

    public float CurScore;
    public int MarkCnt;
    public String CurMarkDesc;
    public boolean IsAllowMark;//是否允许评价
    public int CommentCnt;

    //是否已关注
    public boolean IsFollow;

    //是否已收藏
    public boolean IsFav;

    //是否已购买
    public boolean IsPaid;
    //是否已成功播放
    public boolean IsPlayed;

    /**
     * Picks the section to open first: the one whose SectionID equals the inherited DefaultSctID,
     * otherwise the first section, otherwise null when the list is empty. For example, with
     * DefaultSctID 7 and sections 3 and 7 it returns section 7; with DefaultSctID 9 it returns
     * section 3. The loop reads Section directly, so Section must not be null. The annotation
     * keeps this derived value out of JSON.
     */
    @JSONField(serialize = false, deserialize = false)
    public CourseSection getDefaultSection() {
        for (CourseSection sec : Section)
            if (sec.SectionID == DefaultSctID)
                return sec;

        if (Section.size() > 0)
            return Section.get(0);

        return null;
    }
}
