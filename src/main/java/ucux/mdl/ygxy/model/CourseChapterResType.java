/*
 * Int codes 0 to 3 naming a chapter resource kind; source-only, so gone at runtime.
 */
package ucux.mdl.ygxy.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CourseChapterResType {
    int None = 0;
    int Video = 1;
    int Audio = 2;
    int Link = 3;
}
