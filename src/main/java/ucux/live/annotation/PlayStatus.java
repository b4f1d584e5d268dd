/*
 * Tags fields and parameters holding a video play status; kept only in source, with value
 * defaulting to 0.
 */
package ucux.live.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 视频播放状态
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface PlayStatus {
    int value() default 0;
}
