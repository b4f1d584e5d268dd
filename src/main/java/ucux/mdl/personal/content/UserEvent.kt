/*
 * Publishes user events through the inherited EventObserver, so observers of the message-setting
 * key receive the changed setting as payload.
 */
package ucux.mdl.personal.content

import ucux.core.content.EventObserver
import ucux.entity.relation.user.UserMsgSetting

@Suppress("unused")
object UserEvent : EventObserver()
{
    /**
     * 消息设置修改
     */
    const val EVENT_MSG_SETTING_CHANGED = "MSG_SETTING_CHANGED"

    /**
     * 发送消息设置已修改的消息
     */
    @JvmStatic
    fun notifyMessageSettingChanged(setting: UserMsgSetting)
    {
        post(setting, EVENT_MSG_SETTING_CHANGED)
    }
}
