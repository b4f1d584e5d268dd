/*
 * Source-only int codes that pick the current, next or previous reply as the cursor direction.
 */
package ucux.mdl.ygxy.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ReplyCursorType {
    /**
     * 游标类型:当前
     */
    int Cur = 0;
    /**
     * 游标类型:下一个
     */
    int Next = 1;
    /**
     * 游标类型:前一个
     */
    int Prev = 2;
}
