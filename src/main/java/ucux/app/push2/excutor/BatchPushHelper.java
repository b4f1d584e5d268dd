/*
 * Supplies the batch push commands by delegating to PushCommandFactory; PushExecutor2 queues them
 * after the single-message commands.
 */
package ucux.app.push2.excutor;

import java.util.List;

import ucux.app.push2.PushCommand;
import ucux.app.push2.PushCommandFactory;

/**
 * 批量推送要拉取的类型辅助类
 */
public class BatchPushHelper {
    public static List<PushCommand> createBatchPushCmds() {
        return PushCommandFactory.createBatchPushCmds();
    }
}
