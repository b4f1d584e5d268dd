/*
 * Source-only tag for course status on fields and parameters; it is gone after compilation, and
 * value defaults to 0.
 */
package ucux.live.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD,ElementType.PARAMETER})
public @interface CourseStatus {
    int value() default 0;
}
