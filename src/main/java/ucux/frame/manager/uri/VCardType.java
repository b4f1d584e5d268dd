/*
 * Source-only lint annotation limiting String parameters to the contact and contact-group vCard
 * type constants.
 */
package ucux.frame.manager.uri;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({VCardBiz.TYPE_CONTACT, VCardBiz.TYPE_CONTACT_GROUP})
@Retention(RetentionPolicy.SOURCE)
public @interface VCardType {
    String value() default "";
}
