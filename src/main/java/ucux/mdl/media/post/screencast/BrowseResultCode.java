/*
 * Int codes for a browse result, kept only in source: authentication failure or success.
 */
package ucux.mdl.media.post.screencast;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BrowseResultCode {
    int CODE_ERROR_AUTH = -1;  //身份验证失败
    int CODE_SUCCESS = 1;      //成功
}
