/*
 * Source-only annotation grouping room visibility int codes, which leaves nothing of it at
 * runtime.
 */
package ucux.model.fblog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RoomPrivacyType {
    int PRIVACY_PRIVATE = 1; //圈子成员可见
    int PRIVACY_PUBLIC = 2; //公开可见
}
