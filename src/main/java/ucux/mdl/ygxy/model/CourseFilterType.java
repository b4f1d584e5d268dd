/*
 * Source-only int codes for course filters: None 0, Sort 1, Catg 2.
 */
package ucux.mdl.ygxy.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CourseFilterType {
    int None = 0;

    int Sort = 1;

    int Catg = 2;
}
