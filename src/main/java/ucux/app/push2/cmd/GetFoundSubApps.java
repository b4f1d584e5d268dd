/*
 * Handles a single push by syncing found sub apps through SubAppBiz, passing true as its only
 * argument.
 */
package ucux.app.push2.cmd;

import ucux.app.biz.SubAppBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;

/**
 * 拉取发现的应用
 */
public class GetFoundSubApps extends SingleCommand {
    public GetFoundSubApps(BasePushMsg pushMsg) {
        super(pushMsg);
    }

    @Override
    public void execute() throws Exception {
        SubAppBiz.syncFoundSubApps(true);
    }
}
