/*
 * Batch command that hands processing of pending info push messages to the shared batch processor.
 */
package ucux.app.push2.cmd;

import ucux.app.push.BatchProcessor;
import ucux.app.push2.BatchCommand;

/**
 * 获取发布的消息
 */
public class GetInfo extends BatchCommand {
    @Override
    public void execute() {
        BatchProcessor.INSTANCE.processInfoPushMsgs();
    }
}
