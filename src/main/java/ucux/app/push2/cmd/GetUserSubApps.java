/*
 * Handles a single push by syncing the user's saved sub apps through SubAppBiz, passing true as
 * its only argument.
 */
package ucux.app.push2.cmd;

import ucux.app.biz.SubAppBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;

/**
 * 拉取用户应用
 */
public class GetUserSubApps extends SingleCommand {
    public GetUserSubApps(BasePushMsg pushMsg) {
        super(pushMsg);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void execute() throws Exception {
        SubAppBiz.syncUserSavedSubApps(true);
    }
}
