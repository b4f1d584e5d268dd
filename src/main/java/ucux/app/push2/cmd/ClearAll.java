/*
 * Handles a push that wipes all cached app data and then posts a relogin event.
 */
package ucux.app.push2.cmd;

import ucux.app.push2.SingleCommand;
import ucux.app.v4.activitys.sys.ClearCacheActivity;
import ucux.entity.common.BasePushMsg;
import ucux.frame.manager.EventCenter;

/**
 * 清除所有Cache
 */
public class ClearAll extends SingleCommand {

    @SuppressWarnings("ConstantConditions")
    public ClearAll(BasePushMsg pushMessageModel) {
        super(pushMessageModel);
    }

    @Override
    public void execute() throws Exception {
        ClearCacheActivity.clearAllData();
        // This runs only after clearAllData returns; if clearing throws, no relogin event is
        // posted.
        EventCenter.OtherEvent.postRelogin();
    }
}
