/*
 * Source-only annotation with int room admin constants, each a distinct single bit.
 */
package ucux.model.sns.fblog.room;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RoomAdminType {
    int MANAGER = 0x1;
    int MASTER = 0x2;
}
