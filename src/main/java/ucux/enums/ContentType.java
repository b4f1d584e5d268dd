/*
 * Defines the kinds of message content, each with a fixed int code. toString gives the code as
 * text, and valueOf(int) maps a code back to its constant. The int constants below repeat the same
 * codes for places that need a plain int, such as a switch over a raw value.
 */
package ucux.enums;

public enum  ContentType {
    /**
     * Codes are not in ordinal order (Unknow is 0, More is -11), so use getValue rather than
     * ordinal() when a code is needed.
     */
    Unknow(0),More(-11),Text(1),Image(2),Voice(3),Music(4),
    Video(5),Location(6),Webpage(7),
    MultiWebpage(8),File(9),Emoji(10),VCard(11),
    SingleWebPage(12),
    ADPage(13), WebHtml(14), CardContent(15),Chart(16),SysMsg(17),Puzzle(18) ,ImgVoice(19) ,AppData(20),
    Event(99),

    Info(101),
    InfoCmt(102),
    PMNOTIFY(103) //群发消息
    ,ListContent(104);


    private int value;

    ContentType(int v) {
        value = v;
    }

    /**
     * Gives the numeric code, not the constant name, so Text.toString() is "1" and string
     * concatenation writes the code; name() still gives "Text".
     */
    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public int getValue() {
        return value;
    }

    /**
     * Overloads the built-in valueOf(String) with a lookup by code. Every constant has its own
     * case, and any code not listed falls to Unknow; for example, 21 gives Unknow. A new constant
     * needs a matching case here.
     */
    public static  ContentType valueOf(int value)
    {
        switch (value)
        {
            case 1:
                return Text;
            case 2:
                return Image;
            case 3:
                return Voice;
            case 4:
                return Music;
            case 5:
                return Video;
            case 6:
                return Location;
            case 7:
                return Webpage;
            case 8:
                return MultiWebpage;
            case 9:
                return File;
            case 10:
                return Emoji;

            case 11:
                return VCard;
            case 12:
                return SingleWebPage;
            case 13:
                return ADPage;
            case 14:
                return WebHtml;
            case 15:
                return CardContent;
            case 16:
                return Chart;
            case 17:
                return SysMsg;
            case 18 :
                return Puzzle;
            case 19:
                return ImgVoice;
            case 20:
                return AppData;

            case 99:
                return Event;

            case 101:
                return Info;

            case 102:
                return InfoCmt;
            case 103:
                return PMNOTIFY;
            case -11:
                return More;
            case 104:
                return ListContent;
            default:
                return Unknow;
        }
    }


    /**
     * These mirror the enum codes one for one and must be kept equal to them by hand.
     */
    public static final int UNKNOW = 0;
    public static final int TEXT = 1;
    public static final int IAMGE = 2;
    public static final int VOICE = 3;
    public static final int MUSIC = 4;
    public static final int VIDEO = 5;
    public static final int LOCATION = 6;
    public static final int WEB_PAGE = 7;
    /**
     * 混合图文
     */
    public static final int MULTI_WEB_PAGE = 8;
    /**
     * 文件
     */
    public static final int FILE = 9;
    /**
     * GIF表情
     */
    public static final int EMOJI = 10;
    /**
     * 名片
     */
    public static final int VCARD = 11;
    /**
     * 单独网页
     */
    public static final int SINGLE_WEB_PAGE = 12;
    /**
     * 广告网页
     */
    public static final int AD_PAGE = 13;//广告网页

    public static final int WEB_HTML = 14;
    /**
     * 评论推送
     */
    public static final int INFO_CMT = 102;
    public static final int CHART_CONTENT = 16;
    public static final int SYSMSG_CONTENT = 17;//系统消息
    public static final int  CARD_CONTENT = 15;
    public static final int IMGVOICE = 19;         //语音+照片
    /**
     * 群发消息
     */
    public final static int PM_NOTIFY = 0x67;       //群发消息

    public static final int APP_DATA = 20;

    /**
     * 0x67 + 1 = 104, matching ListContent.
     */
    public static final int LIST_CONTENT = PM_NOTIFY+1;

//events
    public static final int EVENT = 99;

    public static final int INFO = 101;
}
