/*
 * Forces the user to log out when the server reports that the account has signed in elsewhere. One
 * of three logout messages is chosen by how much of the device name and time the push payload
 * carries. Every branch passes true as the second argument to logoutForTokenInvalid.
 */
package ucux.app.push2.cmd;

import android.text.TextUtils;

import com.fenrovio.integration.converter.FastJsonKt;

import ucux.app.App;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.ReLoginPushMsg;

/**
 * 推送消息 接受到此消息后，退出当前登录
 */
public class LogOff extends SingleCommand {

    public LogOff(BasePushMsg basePushMsg) {
        super(basePushMsg);
    }

    @Override
    public void execute()  throws Exception {
        // An empty payload leaves nothing to parse, so the generic message is used and parsing is
        // skipped.
        if (TextUtils.isEmpty(pushMsg.getMsg())) {
            App.Companion.getInstance().logoutForTokenInvalid("当前账号已在其他设备上登陆,你被迫下线，如非本人操作，请及时修改密码。", true);
            return;
        }
        ReLoginPushMsg loginMsg = FastJsonKt.toObject(pushMsg.getMsg(),ReLoginPushMsg.class);
        // Checked in order: a missing DevName gives the generic text even when Time is present.
        // DevName without Time names only the device. With both, e.g. Time "08:30" and DevName
        // "Pad", the values fill the two %s slots in that order.
        if (TextUtils.isEmpty(loginMsg.DevName)) {
            App.Companion.getInstance().logoutForTokenInvalid("当前账号已在其他设备上登陆,你被迫下线，如非本人操作，请及时修改密码。", true);
        } else if (TextUtils.isEmpty(loginMsg.Time)) {
            App.Companion.getInstance().logoutForTokenInvalid(String.format("当前账号已在设备'%s'上登陆,你被迫下线，如非本人操作，请及时修改密码。", loginMsg.DevName), true);
        } else {
            App.Companion.getInstance().logoutForTokenInvalid(String.format("当前账号已于%s在设备'%s'上登陆,你被迫下线，如非本人操作，请及时修改密码。", loginMsg.Time, loginMsg.DevName), true);
        }
    }
}
