/*
 * Process-wide registry of joined chat rooms. joinChatRoom wraps the caller in a ChatRoomWrapper
 * and asks the SDK to join. It stores the wrapper, keyed by room id, only after both the room and
 * its conversation resolve. onReceiveNewMessage uses that map to route each incoming message, by
 * its recipient id, to the wrapper of its room, and ignores rooms that were never joined or have
 * been removed. Entries leave the map on exitChatRoom, on room destruction, or when the current
 * user is kicked; the last two arrive through the one listener registered in the constructor.
 */
package ucux.app.managers.chatroom;

import android.text.TextUtils;
import android.util.Log;

import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.HashMap;
import java.util.Map;

import ucux.frame.delegate.IChatRoomManager;
import ucux.impl.chat.IPM;

public class ChatRoomManager {
    static final String TAG = "ChatRoomManager";

    /**
     * Registered for the singleton's lifetime, so it receives events for every room; it only
     * prunes the map and does not notify the room's listener.
     */
    private final EMChatRoomChangeListener chatRoomChangeListener = new EMChatRoomChangeListener() {
        @Override
        public void onChatRoomDestroyed(String roomId, String roomName) {
            removeContext(roomId);
        }

        @Override
        public void onMemberJoined(String roomId, String participant) {
        }

        @Override
        public void onMemberExited(String roomId, String roomName, String participant) {
        }

        @Override
        public void onMemberKicked(String roomId, String roomName, String participant) {
            // Kicks of other members are ignored; only the logged-in user's own removal drops the
            // room.
            if (mContextCaches.containsKey(roomId)
                    && EMChatManager.getInstance().getCurrentUser().equals(participant)) {
                //当前用户被踢出聊天室
                removeContext(roomId);
            }
        }
    };
    /**
     * Keyed by room id; holds only rooms whose join fully succeeded.
     */
    Map<String, ChatRoomWrapper> mContextCaches = new HashMap<>();

    /**
     * Private, so the only instance is the one Holder creates, and the change listener is added
     * exactly once.
     */
    private ChatRoomManager() {
        EMChatManager.getInstance().addChatRoomChangeListener(chatRoomChangeListener);
    }

    public static ChatRoomManager instance() {
        return Holder._instance;
    }

    private void addContext(ChatRoomWrapper context) {
        mContextCaches.put(context.getChatRoomId(), context);
    }

    private void removeContext(String roomId) {
        if (mContextCaches.containsKey(roomId)) {
            mContextCaches.remove(roomId);
        }
    }

    public void exitChatRoom(String chatRoomId) {
        // The entry is removed before the SDK leave call, so routing to this room stops at once.
        removeContext(chatRoomId);
        EMChatManager.getInstance().leaveChatRoom(chatRoomId);
    }

    public void joinChatRoom(IChatRoomManager listener) {
        // Fails fast without a connection and reports through the caller's listener directly,
        // before any wrapper exists.
        if (!EMChatManager.getInstance().isConnected()) {
            listener.chatRoomJoinFailed("Chat is not connected");
            return;
        }

        final ChatRoomWrapper context = new ChatRoomWrapper(listener);
        EMChatManager.getInstance().joinChatRoom(context.getChatRoomId(), new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom value) {
                // The room is looked up again from the SDK instead of using the callback value,
                // and a null lookup counts as a failed join.
                EMChatRoom chatRoom = EMChatManager.getInstance().getChatRoom(context.getChatRoomId());
                if (chatRoom != null) {
                    EMConversation conversation = EMChatManager.getInstance().getConversationByType(context.getChatRoomId(), EMConversation.EMConversationType.ChatRoom);
                    if (conversation != null) {
                        // The wrapper is cached only after both lookups succeed, so a failed join
                        // never receives messages.
                        context.chatRoomJoinSuccess(chatRoom, conversation);
                        addContext(context);
                    } else {
                        listener.chatRoomJoinFailed("加载聊天会话失败.");
                    }
                } else {
                    listener.chatRoomJoinFailed("聊天室数据错误.");
                }
            }

            @Override
            public void onError(int code, String error) {
                Log.d(TAG, code + "加入聊天室失败:" + error);
                listener.chatRoomJoinFailed(error);
            }
        });
    }

    public void onReceiveNewMessage(EMMessage message) {
        // For chat-room messages the recipient is the room id, which is the map key.
        String roomId = message.getTo();
        if (TextUtils.isEmpty(roomId)) {
            return;
        }

        if (!mContextCaches.containsKey(roomId)) {
            return;
        }

        final ChatRoomWrapper context = mContextCaches.get(roomId);
        // The IPM can be null if conversion fails; it is passed on unchanged.
        IPM pm = ChatMessageManager.toRealMessage(context.getContext(), message);
        context.chatRoomReceiveMessage(pm);
    }

    /**
     * Holder idiom: the instance is created when Holder is first initialized, which happens on the
     * first call to instance().
     */
    private static final class Holder {
        static final ChatRoomManager _instance = new ChatRoomManager();
    }
}
