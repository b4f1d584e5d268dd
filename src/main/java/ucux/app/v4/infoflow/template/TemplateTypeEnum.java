/*
 * Integer codes for template types, running from 0 (None) through 13 with no gaps, each described
 * by its own comment.
 */
package ucux.app.v4.infoflow.template;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With SOURCE retention the compiler discards the annotation itself, so it can only mark an int as
 * holding one of these codes; the constants stay ordinary compile-time ints.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TemplateTypeEnum {
    /**
     * Zero means no template type and differs from every real code, which start at 1.
     */
    public static final int None = 0;

    /**
     * 图片滚动
     */
    public static final int BannerList = 1;

    /**
     * 二级应用（横向列表）
     */
    public static final int SubAppList = 2;

    /**
     * 分隔
     */
    public static final int Split = 3;

    /**
     * 图片轮播
     */
    public static final int ThumbSlide = 4;

    /**
     * 图片+标题式宫格
     */
    public static final int ThumbCross1 = 5;

    /**
     * 图片+副标题式宫
     */
    public static final int ThumbCross2 = 6;

    /**
     * 6格+ 大按钮式宫格
     */
    public static final int ButtonCross1 = 7;

    /**
     * 底部文字重叠6格
     */
    public static final int SubAppListTextOver = 8;

    /**
     * 纸质文本图文混排
     */
    public static final int ThumbTextVCross1 = 9;

    /**
     * 手机垂直式
     */
    public static final int ThumbTextVCross2 = 10;

    /**
     * 水平文本图文混排
     */
    public static final int ThumbTextHCross1 = 11;
    /**
     * 水平文本图文混排(元素2：1)
     */
    public static final int ThumbTextHCross2 = 12;

    /**
     * 图文直式(自适应)
     */
    public static final int ThumbCross = 13;

}
