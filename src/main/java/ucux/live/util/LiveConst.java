package ucux.live.util;

/**
 * Holds integer codes shared across the live-course feature: states, course and activity types,
 * and tag commands, kinds and display positions. Each group is its own numbering, so values repeat
 * across groups; 0 appears in six. A code therefore means something only alongside the field it
 * was read from.
 */
public class LiveConst {

    /**
     * CDS codes run 0 to 4 without gaps.
     */
    public static final int CDS_INIT = 0;
    public static final int CDS_SUBMIT = 1;
    public static final int CDS_APPROVE = 2;
    public static final int CDS_REJECT = 3;
    public static final int CDS_OFF = 4;

    /**
     * PS 0 stands for video, while 1 to 5 step a live session from not started to ended.
     */
    public static final int PS_VIDEO = 0;
    public static final int PS_NOT_START = 1;
    public static final int PS_ABOUT_TO_START = 2;
    public static final int PS_ON_LIVE = 3;
    public static final int PS_BREAK = 4;
    public static final int PS_END = 5;

    /**
     * CSP codes are written in hex but are sequential values 1 to 7, not bit flags: 0x0003 equals
     * 0x0001 | 0x0002. Normal is 0 and unknown is 99.
     */
    public static final int CSP_Normal = 0;
    public static final int CSP_CourseEx = 0x0001;
    public static final int CSP_CourseStatusEx = 0x0002;
    public static final int CSP_SectionStatusEx = 0x0003;
    public static final int CSP_SectionEndLive = 0x0004;
    public static final int CSP_SectionVideoUrlEx = 0x0005;
    public static final int CSP_SectionLiveUrlEx = 0x0006;
    public static final int CSP_NotPaid = 0x0007;
    public static final int CSP_UnKnown = 99;

    /**
     * Course type 0 stands for an unknown type, so a value left at its int default reads as
     * unknown.
     */
    public static final int COURSE_TYPE_UNKNOW = 0;
    public static final int COURSE_TYPE_SINGLE = 1;
    public static final int COURSE_TYPE_SITCOM = 2;

    public static final int ACTIVITY_TYPE_CREATE = 1;
    public static final int ACTIVITY_TYPE_EDIT = 2;

    /**
     * Tag command codes run 0 to 11 without gaps; 99 marks any other command.
     */
    public static final int COURSE_TAG_CMD_TAG = 0;
    public static final int COURSE_TAG_CMD_H5 = 1;
    public static final int COURSE_TAG_CMD_HOME = 2;
    public static final int COURSE_TAG_CMD_LIVE = 3;
    public static final int COURSE_TAG_CMD_MYFAV = 4;
    public static final int COURSE_TAG_CMD_MYFOLLOW = 5;
    public static final int COURSE_TAG_CMD_MYPLAYED = 6;
    public static final int COURSE_TAG_CMD_STARTLIVE = 7;
    public static final int COURSE_TAG_CMD_HISTORY_COURSES = 8;
    public static final int COURSE_TAG_CMD_HISTORY_SCORES = 9;
    public static final int COURSE_TAG_CMD_HISTORY_COMMENTS = 10;
    public static final int COURSE_TAG_CMD_MYORDERS = 11;
    public static final int COURSE_TAG_CMD_OTHER = 99;


    /**
     * Tag kinds and display positions below both use 0 for the plain or hidden case.
     */
    public static final int COURSE_TAG_TYPE_NORMAL = 0;
    public static final int COURSE_TAG_TYPE_FIX = 1;
    public static final int COURSE_TAG_TYPE_CUSTOM = 2;


    public static final int COURSE_TAG_SHOW_POSITION_NONE = 0;
    public static final int COURSE_TAG_SHOW_POSITION_MENU = 1;
    public static final int COURSE_TAG_SHOW_POSITION_PANEL = 2;

}
