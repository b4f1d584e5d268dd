/*
 * Handle returned by genLiveDmHelper: join, send a message with callbacks, then exit.
 */
package ucux.frame.delegate;

/**
 * 聊天管理接口
 */
public interface ILiveChatRoomManager {
    void join();
    void sendDmMessage(String content, IMessageListener listener);
    void exit();
}
