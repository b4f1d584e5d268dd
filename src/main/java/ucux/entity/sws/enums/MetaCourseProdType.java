/*
 * Int codes 1 to 3 for how a MetaCourse is produced; the annotation itself is discarded at compile
 * time.
 */
package ucux.entity.sws.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MetaCourseProdType {
    /**
     * 录制
     */
    int ByRecord = 1;

    /**
     * 组合
     */
    int ByCombine = 2;

    /**
     * 制作
     */
    int ByMake = 3;
}
