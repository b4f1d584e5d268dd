/*
 * Source-only tag for course type on fields and parameters; the compiler discards it, and value
 * defaults to 0.
 */
package ucux.live.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD,ElementType.PARAMETER})
public @interface CourseType {
    int value() default 0;
}
