/*
 * Source-only annotation holding the two int room privacy values, 1 and 2.
 */
package ucux.model.sns.fblog.room;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RoomPrivacyType {
    int PRIVACY_PRIVATE = 1;
    int PRIVACY_PUBLIC = 2;
}
