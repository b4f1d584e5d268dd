/*
 * Limits for evaluation text length and course title length, and page sizes for course and
 * purchased-course lists.
 */
package ucux.lib.config;

public class LiveConfig {

    //---教案留言/评价相关---
    //评价内容最大长度
    public static final int MAX_SCORE_TEXT_LENGTH = 200;
    //评价内容最小长度
    public static final int MIN_SCORE_TEXT_LENGTH = 3;

    //---课程相关-----
    public static final int COURSE_PAGE_SIZE = 20;
    //课程标题最大长度
    public static final int MAX_COURSE_TITLE_LENGTH = 20;

    //用户购买的课程列表
    public static final int USER_ORDER_PAGE_SIZE = 20;

}
