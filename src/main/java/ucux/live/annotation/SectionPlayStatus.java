/*
 * Source-only marker with no target limit; value defaults to 99.
 */
package ucux.live.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 课时播放状态
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SectionPlayStatus {
    int value() default 99;
}
