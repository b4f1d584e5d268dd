/*
 * Chat session for one live room. join delegates to ChatRoomManager, which calls back into the
 * IChatRoomManager methods here, and these turn the outcome into ILiveChatRoomListener calls with
 * negative error codes. After a successful join it registers for room change events, so
 * destruction of this room or a kick of the current user clears mIsEnableFlag and reports an
 * error. exit unregisters it and leaves the room. sendDmMessage builds a text message for the room
 * and relays the SDK's send callbacks to the caller's IMessageListener.
 */
package ucux.app.managers.chatroom;

import android.content.Context;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.EMChatRoomChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import ucux.frame.delegate.IChatRoomManager;
import ucux.frame.delegate.ILiveChatRoomListener;
import ucux.frame.delegate.ILiveChatRoomManager;
import ucux.frame.delegate.IMessageListener;
import ucux.impl.chat.IPM;

public class LiveChatRoomHelper implements EMChatRoomChangeListener,
        IChatRoomManager, ILiveChatRoomManager {
    /**
     * Codes passed to onChatRoomJoinError: -2 join failed, -3 current user kicked, -4 room
     * destroyed.
     */
    public static final int ERROR_ROOM_JOIN_FAILED = -2;
    public static final int ERROR_ROOM_KICHED = -3;
    public static final int ERROR_ROOM_DESTROYED = -4;

    /**
     * True from a successful join until a failure, kick or destruction; exit does not reset it.
     */
    boolean mIsEnableFlag = false;
    String mRoomId;
    ILiveChatRoomListener mListener;

    public LiveChatRoomHelper(String chatRoomId, ILiveChatRoomListener listener) {
        this.mRoomId = chatRoomId;
        this.mListener = listener;
    }

    @Override
    public void join() {
        // ChatRoomManager wraps this object in a ChatRoomWrapper and reports back through
        // chatRoomJoinSuccess() or chatRoomJoinFailed.
        ChatRoomManager.instance().joinChatRoom(this);
    }

    @Override
    public void exit() {
        // Unregistering first keeps kick or destroy events for this room from reaching the
        // listener once it has left.
        EMChatManager.getInstance().removeChatRoomChangeListener(this);
        ChatRoomManager.instance().exitChatRoom(mRoomId);
    }

    @Override
    public void sendDmMessage(String message, final IMessageListener listener) {
        // The room id serves both as the recipient and as the push extension value.
        String targetId = mRoomId, ext = mRoomId;

        // toEMMessage returns null for an empty message and throws if the room id is not numeric.
        EMMessage emMessage = ChatMessageManager.toEMMessage(targetId, ext, message);

        EMChatManager.getInstance().sendMessage(emMessage, new EMCallBack() {
            @Override
            public void onSuccess() {
                listener.onMessageSuccess();
                Log.d("LiveController", "弹幕发送成功");
            }

            @Override
            public void onError(int i, String s) {
                listener.onMessageError(i, s);
                Log.d("LiveController", i + "弹幕发送失败:" + s);
            }

            @Override
            public void onProgress(int i, String s) {
                listener.onMessageProgress(i, s);
                Log.d("LiveController", "弹幕发送中:" + s);
            }
        });
    }

    @Override
    public Context getContext() {
        return mListener != null ? mListener.getContext() : null;
    }

    @Override
    public String getChatRoomId() {
        return mRoomId;
    }

    /**
     * 聊天室解散监听
     */
    @Override
    public void onChatRoomDestroyed(String chatRoomId, String chatRoomName) {
        // This listener receives events for every room, so only matching ids are handled.
        if (chatRoomId.equals(mRoomId)) {
            mIsEnableFlag = false;

            if (mListener != null) {
                mListener.onChatRoomJoinError(ERROR_ROOM_DESTROYED, "聊天室已解散");
            }
        }
    }

    /**
     * 当前用户被踢出
     */
    @Override
    public void onMemberKicked(String chatRoomId, String roomName, String participant) {
        // Both conditions must hold: the event is for this room, and the kicked participant is the
        // logged-in user.
        if (chatRoomId.equals(mRoomId) && EMChatManager.getInstance().getCurrentUser().equals(participant)) {
            mIsEnableFlag = false;

            if (mListener != null) {
                mListener.onChatRoomJoinError(ERROR_ROOM_KICHED, "您已被踢出聊天室");
            }
        }
    }

    @Override
    public void onMemberJoined(String chatRoomId, String participant) {
    }

    @Override
    public void onMemberExited(String chatRoomId, String roomName, String participant) {
    }


    @Override
    public void chatRoomJoinFailed(String error) {
        mIsEnableFlag = false;
        if (mListener != null) {
            // For example, an SDK error "timeout" reaches the listener as code -2 with the message
            // prefixed by "加入聊天室失败:".
            mListener.onChatRoomJoinError(ERROR_ROOM_JOIN_FAILED, "加入聊天室失败:" + error);
        }
    }

    @Override
    public void chatRoomJoinSuccess() {
        mIsEnableFlag = true;
        // Registration waits for a successful join, so room events from before the join are not
        // seen.
        EMChatManager.getInstance().addChatRoomChangeListener(this);
    }

    public void chatRoomJoinSuccess(EMChatRoom emChatRoom, EMConversation emConversation) {
        mIsEnableFlag = true;
        EMChatManager.getInstance().addChatRoomChangeListener(this);
        //标注所有消息为已读
        emConversation.markAllMessagesAsRead();
    }

    @Override
    public void chatRoomReceiveMessage(IPM message) {
        if (mListener != null) {
            mListener.onChatRoomNewMsg(message);
        }
    }
}
