/*
 * One section of a course with its charge, length, play state and chat room; it also holds a local
 * playing flag.
 */
package ucux.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

/**
 * 课程章节
 */
public class CourseSection implements Serializable {
    public long SectionID;
    public boolean IsCharge;
    public String Title;
    public Date Date;
    public int FreeTime;
    public String Url;
    public int Length;
    public boolean IsPlayed;
    public int PlayST;

    public String ChatRoomID;


    /**
     * UI-only flag for the section now playing; it starts false and is never written to or read
     * from JSON.
     */
    @JSONField(serialize = false, deserialize = false)
    private boolean isPlaying = false;

    @JSONField(serialize = false, deserialize = false)
    public boolean isPlaying() {
        return isPlaying;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setIsPlaying(boolean isplaying) {
        isPlaying = isplaying;
    }

}
