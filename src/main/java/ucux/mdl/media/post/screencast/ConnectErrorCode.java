/*
 * Int codes for connection failures, kept only in source; zero marks an unknown error and the
 * others are distinct fixed values the caller compares against.
 */
package ucux.mdl.media.post.screencast;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ConnectErrorCode {

    int ERROR_UNKNOWN = 0; //未知错误

    int ERROR_DISCONNECT = 212000; //连接异常
    int ERROR_FAILED = 212010;     //失败
    int ERROR_IO = 212011; //IO异常
    int ERROR_IM_WAITTING = 212012;  //等待同意
    int ERROR_IM_REJECT = 212013;    //拒绝
    int ERROR_IM_TIMEOUT = 212014;  //超时
    int ERROR_IM_BLACKLIST = 212015; //黑名单
}
