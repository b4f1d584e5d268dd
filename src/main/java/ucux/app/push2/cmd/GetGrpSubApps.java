/*
 * Handles a single push by syncing saved group sub apps with a first argument of 0, where
 * GetGrpSubAppsByGID passes a GID from its payload.
 */
package ucux.app.push2.cmd;

import ucux.app.biz.SubAppBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;

/**
 * 拉取群应用
 */
public class GetGrpSubApps extends SingleCommand {
    public GetGrpSubApps(BasePushMsg pushMsg) {
        super(pushMsg);
    }

    @Override
    public void execute() throws Exception {
        SubAppBiz.syncGrpSavedSubApps(0, true);
    }
}
