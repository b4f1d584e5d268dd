/*
 * Wraps the IChatRoomManager passed to ChatRoomManager.joinChatRoom, caches its room id and
 * forwards join and message callbacks to it. The two-argument chatRoomJoinSuccess stores the
 * joined room and conversation, then notifies the listener through the no-argument form. Every
 * forward is skipped when the listener is null.
 */
package ucux.app.managers.chatroom;

import android.content.Context;

import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;

import ucux.frame.delegate.IChatRoomManager;
import ucux.impl.chat.IPM;

public class ChatRoomWrapper implements IChatRoomManager {
    private String mRoomId;
    IChatRoomManager mListener;
    EMChatRoom mChatRoom;
    EMConversation mConversation;

    public ChatRoomWrapper(IChatRoomManager listener) {
        // The room id is read once here, so this value stays the map key even if the listener's id
        // later changes.
        this.mRoomId = listener.getChatRoomId();
        this.mListener = listener;
    }

    @Override
    public String getChatRoomId() {
        return mRoomId;
    }

    @Override
    public void chatRoomJoinFailed(String error) {
        if (mListener != null) {
            mListener.chatRoomJoinFailed(error);
        }
    }

    @Override
    public void chatRoomJoinSuccess() {
        if (mListener != null) {
            mListener.chatRoomJoinSuccess();
        }
    }

    public void chatRoomJoinSuccess(EMChatRoom chatRoom, EMConversation conversation) {
        mChatRoom = chatRoom;
        mConversation = conversation;

        chatRoomJoinSuccess();
    }

    @Override
    public void chatRoomReceiveMessage(IPM message) {
        if (mListener != null) {
            mListener.chatRoomReceiveMessage(message);
        }
    }


    @Override
    public Context getContext() {
        return null;
    }
}
