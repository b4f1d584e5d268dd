/*
 * Int codes for where a material comes from, kept in a source-only annotation.
 */
package ucux.entity.sws.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MaterialSource {
    /**
     * 官方
     */
    int Offical = 0;

    /**
     * 个人创建
     */
    int Personal = 1;
}
