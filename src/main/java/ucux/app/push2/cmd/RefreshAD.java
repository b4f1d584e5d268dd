/*
 * Calls OtherBiz.refreshAdsSync directly from execute to refresh ad data; the push payload is not
 * read.
 */
package ucux.app.push2.cmd;

import ucux.app.biz.OtherBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;

/**
 * 推送消息 同步刷新推广数据
 */
public class RefreshAD extends SingleCommand {
    public RefreshAD(BasePushMsg pushMsg) {
        super(pushMsg);
    }

    @Override
    public void execute()throws Exception {

        OtherBiz.refreshAdsSync();
    }
}
