/*
 * Three phone-display codes, 0 to 2, on a source-only annotation.
 */
package ucux.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MemberTelDisplayType {

    int None = 0;//不处理电话号码展示
    int Show = 1;//显示电话号码
    int Hide = 2;//隐藏电话号码
}
