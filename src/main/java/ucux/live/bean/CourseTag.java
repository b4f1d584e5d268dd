/*
 * Course tag with picture, command, URL and tree position (PID, Level); it exposes these through
 * ICourseTag, orders tags by SNO and treats tags with the same TagID as equal.
 */
package ucux.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Comparator;

import ucux.live.bean.impl.ICourseTag;
import ucux.live.bean.temp.CourseCtgTag;

public class CourseTag extends CourseCtgTag implements Serializable, ICourseTag, Comparator<CourseTag> {
    public String Pic;

    public int Type;
    /**
     * 指令(  0 非命令,   2 课程频道,   3课程分类,   4 问答课程)
     */
    public int Cmd;
    public String Url;
    public int Show;

    public long PID;
    public long Level;

    public int SNO;

    @JSONField(serialize = false)
    @Override
    public long getTagID() {
        return TagID;
    }

    @JSONField(serialize = false)
    @Override
    public String getTagName() {
        return Name;
    }

    @JSONField(serialize = false)
    @Override
    public String getTagPic() {
        return Pic;
    }

    @JSONField(serialize = false)
    @Override
    public long getPid() {
        return PID;
    }

    @JSONField(serialize = false)
    @Override
    public long getLevel() {
        return Level;
    }

    @JSONField(serialize = false)
    @Override
    public int getCptSNO() {
        return SNO;
    }

    @JSONField(serialize = false)
    @Override
    public int getCmd() {
        return Cmd;
    }

    /**
     * Sorts by ascending SNO using the difference of the two values, for example SNO 3 against SNO
     * 5 gives -2, so 3 comes first. It reads only its arguments, so any CourseTag instance can
     * serve as the comparator.
     */
    @Override
    @JSONField(serialize = false)
    public int compare(CourseTag o1, CourseTag o2) {
        return o1.getCptSNO() - o2.getCptSNO();
    }

    /**
     * Two CourseTags match when their TagIDs are equal, whatever their other fields are; any other
     * kind of object is left to the superclass check.
     */
    @Override
    @JSONField(serialize = false)
    public boolean equals(Object obj) {
        if (obj instanceof CourseTag) {
            CourseTag other = (CourseTag) obj;
            return TagID == other.TagID;
        }
        return super.equals(obj);
    }
}
