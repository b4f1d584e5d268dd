/*
 * Notification content that carries one BasePushMsg, read and written under the JSON key PushMsg.
 */
package ucux.entity.content;

import com.alibaba.fastjson.annotation.JSONField;

import ucux.entity.common.BasePushMsg;

/**
 * 系统通知消息
 */
public class SysNotifyContent extends BaseContent {

    private BasePushMsg PushMsg;

    @JSONField(name = "PushMsg")
    public BasePushMsg getPushMsg() {
        return PushMsg;
    }

    @JSONField(name = "PushMsg")
    public void setPushMsg(BasePushMsg pushMsg) {
        this.PushMsg = pushMsg;
    }
}
