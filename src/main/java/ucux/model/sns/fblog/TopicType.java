/*
 * Source-retained annotation grouping the int topic type constants, NORMAL as 0 and HOT as 1.
 */
package ucux.model.sns.fblog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TopicType {
    public static final int NORMAL=0;
    public static final int HOT=1;
}
