/*
 * Posts a changed UserMsgSetting on the default simple EventBus under the MSG_SETTING_CHANGE tag,
 * so only subscribers to that tag receive it.
 */
package ucux.event;

import org.simple.eventbus.EventBus;

import ucux.entity.relation.user.UserMsgSetting;

public class UserEvent {
    public static final String MSG_SETTING_CHANGE = "MSG_SETTING_CHANGE";

    public static void postMsgSettingChanged(UserMsgSetting setting){
        EventBus.getDefault().post(setting,MSG_SETTING_CHANGE);
    }

}
