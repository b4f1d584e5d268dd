/*
 * Source-only annotation holding int constants for follower status values.
 */
package ucux.model.sns.fblog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FollowerStatus {
    int FORBID = -2;
    int NORMAL = 1;
}
