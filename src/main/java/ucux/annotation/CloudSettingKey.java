/*
 * String setting keys on a source-only annotation; every value is spelled exactly like its
 * constant's name, case included.
 */
package ucux.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CloudSettingKey {
    String Copyright = "Copyright";
    String ServiceTel = "ServiceTel";
    String LBHelpLink="LBHelpLink";
    String HomeTabConfig="HomeTabConfig";
    String PMContactSelect="PMContactSelect";
}
