/*
 * Result of asking to play a course section: status, message, URL and URL type, plus a chat
 * status.
 */
package ucux.live.bean;

/**
 * 课程章节请求播放
 */
public class CourseSectionPlay {
    public long CourseID;
    public long SectionID;
    public int ST;
    public String Desc;
    public int UrlType;
    public String Url;

    public int ChatST;

}
