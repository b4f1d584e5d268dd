/*
 * Tags parameters and fields as activity types; with SOURCE retention it is dropped on
 * compilation, and value defaults to 1.
 */
package ucux.live.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 活动类型
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER,ElementType.FIELD})
public @interface ActivityType {
    int value() default 1;
}
