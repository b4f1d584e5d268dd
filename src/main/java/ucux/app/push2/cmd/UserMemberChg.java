/*
 * Handles a change to the user's group membership. The payload becomes a MemberPushMsg stamped
 * with the push's PID and UID, and PushBiz processes the change for its GID. The custom app
 * session list is then fetched asynchronously and stored. execute returns once the request is
 * subscribed, without waiting for the list.
 */
package ucux.app.push2.cmd;

import com.fenrovio.integration.converter.FastJsonKt;

import java.util.List;

import rx.functions.Actions;
import rx.functions.Func1;

import ucux.app.biz.PushBiz;
import ucux.app.biz.SessionBiz;
import ucux.app.push2.SingleCommand;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.MemberPushMsg;
import ucux.entity.session.sd.AppSD;
import ucux.frame.api.OtherApi;

/**
 * 当成员圈子信息改变 -》使用同步的方法获取圈详情，再异步刷新自定义应用会话
 */
public class UserMemberChg extends SingleCommand {
    public UserMemberChg(BasePushMsg pushMsg){
        super(pushMsg);
    }

    @Override
    public void execute()throws Exception{

        MemberPushMsg msg = FastJsonKt.toObject(pushMsg.getMsg(),MemberPushMsg.class);

        // Copies the envelope's PID and UID into the parsed message; below, only msg.GID is passed
        // on.
        msg.setPID(pushMsg.getPID());
        msg.setUID(pushMsg.getUID());

        PushBiz.pushUserMemberChangeSync(msg.GID,true,pushMsg,false);

        OtherApi
                .getCustomAppSdListAsync()
                .map(new Func1<List<AppSD>, List<AppSD>>() {
                    @Override
                    public List<AppSD> call(List<AppSD> appSDs) {

                        // The list is stored and the UI notified inside map. The null return is
                        // never used, because the subscriber ignores values.
                        SessionBiz.insertOrReplaceCustomAppSDsAndNotifyUIChange(appSDs,true);

                        return null;
                    }
                })
                .compose(new ApiScheduler<List<AppSD>>())
                .subscribe(Actions.empty(), Actions.empty());
    }
}
