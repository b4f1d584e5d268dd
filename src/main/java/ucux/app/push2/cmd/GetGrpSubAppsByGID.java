/*
 * Handles a single push by parsing a GID from its JSON payload and syncing the saved sub apps for
 * that GID.
 */
package ucux.app.push2.cmd;

import com.fenrovio.integration.converter.FastJsonKt;

import ucux.app.biz.SubAppBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.GrpSubAppMsg;

/**
 * 根据Gid拉取群应用
 */
public class GetGrpSubAppsByGID extends SingleCommand {
    public GetGrpSubAppsByGID(BasePushMsg pushMsg) {
        super(pushMsg);
    }

    @Override
    public void execute() throws Exception {

        GrpSubAppMsg subAppMsg =FastJsonKt.toObject(pushMsg.getMsg(),GrpSubAppMsg.class);
        // This is the same call GetGrpSubApps makes, except that GetGrpSubApps passes 0 instead of
        // a GID from the payload.
        SubAppBiz.syncGrpSavedSubApps(subAppMsg.GID, true);
    }
}
