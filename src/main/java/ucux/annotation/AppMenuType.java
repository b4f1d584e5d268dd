/*
 * Three int codes, 1 to 3, on a source-only annotation for telling menu groups apart.
 */
package ucux.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AppMenuType {
    int APP_MENU_TYPE_MINE = 1;
    int APP_MENU_TYPE_CONTACT_FUNC = 2;
    int APP_MENU_TYPE_CONTACT_TOP_FUNC = 3;
}
