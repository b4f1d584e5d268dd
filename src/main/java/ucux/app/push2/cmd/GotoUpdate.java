/*
 * Handles a single push by posting an event to open the update screen; unlike GetUpdateVers, it
 * performs no version check of its own.
 */
package ucux.app.push2.cmd;

import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.frame.manager.EventCenter;

/**
 * 最高版本更新(必须)
 */
public class GotoUpdate extends SingleCommand {

    @SuppressWarnings("ConstantConditions")
    public GotoUpdate(BasePushMsg pushMessageModel) {
        super(pushMessageModel);
    }

    @Override
    public void execute() throws Exception {
        EventCenter.OtherEvent.postGoUpdateActivity();
    }
}
