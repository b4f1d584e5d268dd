/*
 * Sort-mode codes kept as int constants; the values, not the order they are declared in, identify
 * each mode.
 */
package ucux.entity.sws.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SortByType {
    /**
     * 按资源下课程项数量
     */
    public static final int Size = 2;

    /**
     * 按更新时间
     */
    public static final int Time = 1;
}
