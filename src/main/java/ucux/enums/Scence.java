package ucux.enums;

/**
 * Business scenes sent as integer codes. Values 11 to 16 were added later than the first block, so
 * their codes are not contiguous with 99 and 100.
 */
public enum Scence {
    Info(1),
    PM(2),
    Fblog(3),
    MP(4),
    /// <summary>
    /// 基础数据
    /// </summary>
    Base(5),
    /// <summary>
    /// 相册
    /// </summary>
    Album(6),
    /// <summary>
    /// 文档共享
    /// </summary>
    FileShare(7),
    /// <summary>
    /// 课程
    /// </summary>
    Course(8),
    /// <summary>
    /// 用户体系内其它通用应用
    /// </summary>
    UXOther(9),
    /// <summary>
    /// 班级直播
    /// </summary>
    Live(10),
    /// <summary>
    /// 专项（冲刺）
    /// </summary>
    ZX(11),
    /// <summary>
    /// 圈子
    /// </summary>
    Circle(12),

    /// <summary>
    /// 碟脑
    /// </summary>
    DNSce(13),
    /// <summary>
    /// 网课
    /// </summary>
    MCT(14),
    /// <summary>
    /// 课程直播
    /// </summary>
    CourseLive(15),
    /// <summary>
    /// 论坛
    /// </summary>
    Forum(16),

    /// <summary>
    /// 开放Api
    /// </summary>
    OpenApi(99),

    /// <summary>
    /// 埋点Api
    /// </summary>
    Log(100),

    ;
    private int value;

    public int getValue() {
        return value;
    }

    /**
     * This enum does not override toString, so it prints the constant name; use getValue for the
     * code.
     */
    Scence( int value) {
        this.value = value;
    }

    /**
     * Only some codes are mapped. Every other code, including 9 to 12 and 14 to 16, reads back as
     * UXOther, so those scenes do not survive a round trip through their code.
     */
    public static Scence valueOf(int value) {
        switch (value) {
            case 1:
                return Info;
            case 2:
                return PM;
            case 3:
                return Fblog;
            case 4:
                return MP;
            case 5:
                return Base;
            case 6:
                return Album;
            case 7:
                return FileShare;
            case 8:
                return Course;
            case 13:
                return DNSce;
            case 99:
                return OpenApi;
            case 100:
                return Log;
            default:
                return UXOther;
        }
    }

}
