/*
 * Progress, success or error callbacks for one message sent via sendDmMessage.
 */
package ucux.frame.delegate;

/**
 * 消息监听回调
 *
 */
public interface IMessageListener {

    void onMessageProgress(int currentProgress, String msg);

    void onMessageSuccess();

    void onMessageError(int code, String errorMsg);
}
