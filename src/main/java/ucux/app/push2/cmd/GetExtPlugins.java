/*
 * Syncs all scenes and plugins and blocks until the sync emits its first item or completes.
 */
package ucux.app.push2.cmd;

import ucux.app.push2.SingleCommand;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.common.BasePushMsg;
import ucux.frame.biz.PluginBiz;

/**
 * 拉取扩展场景消息
 */
public class GetExtPlugins extends SingleCommand {
    public GetExtPlugins(BasePushMsg pushMsg) {
        super(pushMsg);
    }

    @Override
    public void execute() throws Exception {
        // firstOrDefault(null) yields null on an empty stream instead of throwing, while errors
        // still propagate out of execute.
        PluginBiz.syncAllSceneAndPlugins()
                .compose(new ApiScheduler<>())
                .toBlocking()
                .firstOrDefault(null);
    }
}
