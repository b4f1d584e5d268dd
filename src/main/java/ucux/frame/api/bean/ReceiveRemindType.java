package ucux.frame.api.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用户接收提醒类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ReceiveRemindType {
    /**
     * 系统信息
     */
    int SysMsg = 0;
    /**
     * 短信提醒
     */
    int SMS = 1;
    /**
     * 电话提醒
     */
    int Voice = 2;
}
