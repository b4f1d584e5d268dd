/*
 * Five join-mode codes, 0 to 4, kept on a source-only annotation.
 */
package ucux.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GroupJoinMode {
    int Forbid = 0;
    int Apply = 1;
    int InviteCode=2;
    int PayIn=3;
    int NoValidate=4;
}
