/*
 * Source-only annotation grouping topic int codes, normal 0 and hot 1.
 */
package ucux.model.fblog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TopicType {
  int HOT = 1; // 火
  int NORMAL = 0; // 暖
}
