/*
 * Source-only annotation grouping the int codes for room admin roles.
 */
package ucux.model.fblog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RoomAdminType {
    int MANAGER = 1;
    int MASTER = 2;
}
