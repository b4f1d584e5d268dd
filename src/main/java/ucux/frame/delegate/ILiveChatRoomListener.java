package ucux.frame.delegate;

import android.content.Context;

import ucux.impl.chat.IPM;

/**
 * 聊天室
 */
public interface ILiveChatRoomListener {

    /**
     * Callback side of a live chat room created through genLiveDmHelper.
     */
    Context getContext();

    /**
     * 加入其他Live聊天室，出错情况
     * @param errCode
     * @param errMsg
     */
    void onChatRoomJoinError(int errCode, String errMsg);

    /**
     * 新消息
     */
    void onChatRoomNewMsg(IPM msg);
}
