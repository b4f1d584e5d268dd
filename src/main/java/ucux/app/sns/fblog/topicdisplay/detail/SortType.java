/*
 * Source-only annotation whose three int constants, 1 to 3, name the allowed sort values.
 */
package ucux.app.sns.fblog.topicdisplay.detail;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SortType {
    int ALL = 1;
    int REVERSE = 2;
    int FLOOR_HOST = 3;
}
