/*
 * Callbacks of a chat-room session: join success or failure and incoming messages, plus its
 * context and room id.
 */
package ucux.frame.delegate;

import android.content.Context;

import ucux.impl.chat.IPM;

/**
 * 聊天室管理对象
 */
public interface IChatRoomManager {
    Context getContext();

    void chatRoomJoinSuccess();

    void chatRoomJoinFailed(String msg);

    void chatRoomReceiveMessage(IPM im);

    String getChatRoomId();
}
