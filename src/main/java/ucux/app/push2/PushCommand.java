package ucux.app.push2;

/**
 * 推送命令：由PushExecutor2的工作线程依次执行
 */
public interface PushCommand {
    /**
     * 执行命令；异常在命令内部处理，不向执行器抛出
     */
    void executeCmd();
}
