/*
 * Starts a contact data reload through the shared ReloadContactDataRunnalbe instance, passing null
 * to startRequest; the push payload itself is not used.
 */
package ucux.app.push2.cmd;

import ucux.app.components.ReloadContactDataRunnalbe;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;

public class RefreshContact extends SingleCommand {
    public RefreshContact(BasePushMsg pushMsg) {
        super(pushMsg);
    }

    @Override
    public void execute()throws Exception{
       ///刷新联系人数据
        ReloadContactDataRunnalbe.instance().startRequest(null);
    }
}
