/*
 * Source-only int codes for forum items: None 0, Topic 1, Reply 2.
 */
package ucux.mdl.ygxy.forum.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ForumType {

    int None = 0;

    int Topic = 1;

    int Reply = 2;
}
