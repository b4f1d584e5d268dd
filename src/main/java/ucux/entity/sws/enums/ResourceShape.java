package ucux.entity.sws.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 资源的物理载体
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ResourceShape {

    /**
     * 未知
     */
    public static final int UNKNOW = 0;

    /**
     * 富媒体文件(包括文档，图片,音频)
     */
    public static final int FILE = 1;

    /**
     * 视频
     */
    public static final int VIDEO = 2;

    /**
     * 试题
     */
    public static final int QUESTION = 3;

    /**
     * 问卷
     */
    public static final int SURVEY = 4;

    /**
     * 网页
     */
    public static final int HTML = 5;
    /**
     * 网址
     */
    public static final int URL = 6;
    /**
     * 微课
     */
    public static final int Meta = 7;

    /**
     * 微课资源本身
     */
    public static final int MetaCourse = 8;
}
