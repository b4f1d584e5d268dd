// Stand-in for com.easemob.chat.EMChatManager (Easemob chat SDK 2.x), written for this project's callers.
// There is no chat server here: login and logout succeed locally, conversations and messages are kept in memory, a sent message is stored and its callback told onSuccess (on the main thread), and listeners are registered and kept; no message ever arrives from outside.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private static EMChatManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Hashtable<String, EMConversation> mConversations = new Hashtable<>();
    private final Map<String, EMChatRoom> mChatRooms = new Hashtable<>();
    private final Map<EMEventListener, EMNotifierEvent.Event[]> mEventListeners = new LinkedHashMap<>();
    private final List<EMConnectionListener> mConnectionListeners = new ArrayList<>();
    private final List<EMChatRoomChangeListener> mChatRoomListeners = new ArrayList<>();
    private final EMChatOptions mChatOptions = new EMChatOptions();
    private String mCurrentUser;
    private boolean mConnected;

    public static synchronized EMChatManager getInstance() {
        if (sInstance == null) {
            sInstance = new EMChatManager();
        }
        return sInstance;
    }

    // ------------------------------------------------------------------ session

    public void login(String userName, String password, EMCallBack callback) {
        // Here the user is set, the connection listeners are told onConnected and callback is told
        // onSuccess at once on the calling thread, before login returns, unlike the SDK, which
        // logs in against its server in the background and can report onError.
        mCurrentUser = userName;
        mConnected = true;
        for (EMConnectionListener listener : new ArrayList<>(mConnectionListeners)) {
            listener.onConnected();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logout() {
        mConnected = false;
        mCurrentUser = null;
    }

    public void logout(EMCallBack callback) {
        logout();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isConnected() {
        return mConnected;
    }

    public String getCurrentUser() {
        return mCurrentUser;
    }

    /** Action of the incoming-call broadcast; this stand-in has no calls, so nothing sends it. */
    public String getIncomingCallBroadcastAction() {
        return "com.easemob.chat.call.incoming";
    }

    public EMChatOptions getChatOptions() {
        return mChatOptions;
    }

    public void setGCMProjectNumber(String number) {
    }

    public void activityResumed() {
    }

    public void endCall() {
    }

    // ------------------------------------------------------------------ listeners

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !mConnectionListeners.contains(listener)) {
            mConnectionListeners.add(listener);
        }
    }

    public synchronized void removeConnectionListener(EMConnectionListener listener) {
        mConnectionListeners.remove(listener);
    }

    public synchronized void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        if (listener != null && !mChatRoomListeners.contains(listener)) {
            mChatRoomListeners.add(listener);
        }
    }

    public synchronized void removeChatRoomChangeListener(EMChatRoomChangeListener listener) {
        mChatRoomListeners.remove(listener);
    }

    public synchronized void registerEventListener(EMEventListener listener) {
        if (listener != null) {
            mEventListeners.put(listener, null);
        }
    }

    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        if (listener != null) {
            mEventListeners.put(listener, events);
        }
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        mEventListeners.remove(listener);
    }

    private void notifyEvent(EMNotifierEvent.Event event, Object data) {
        List<EMEventListener> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<EMEventListener, EMNotifierEvent.Event[]> entry : mEventListeners.entrySet()) {
                EMNotifierEvent.Event[] filter = entry.getValue();
                boolean wanted = filter == null;
                if (filter != null) {
                    for (EMNotifierEvent.Event e : filter) {
                        wanted |= e == event;
                    }
                }
                if (wanted) {
                    targets.add(entry.getKey());
                }
            }
        }
        EMNotifierEvent notifierEvent = new EMNotifierEvent(event, data);
        for (EMEventListener listener : targets) {
            listener.onEvent(notifierEvent);
        }
    }

    // ------------------------------------------------------------------ conversations

    public EMConversation getConversation(String userName) {
        return getConversationByType(userName, EMConversation.EMConversationType.Chat);
    }

    public EMConversation getConversationByType(String userName, EMConversation.EMConversationType type) {
        synchronized (mConversations) {
            EMConversation conversation = mConversations.get(userName);
            if (conversation == null) {
                conversation = new EMConversation(userName, type);
                mConversations.put(userName, conversation);
            }
            return conversation;
        }
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return mConversations;
    }

    /**
     * Does nothing here, since conversations exist only in memory; the SDK loads them from its
     * local database.
     */
    public void loadAllConversations() {
    }

    public boolean deleteAllConversation() {
        mConversations.clear();
        notifyEvent(EMNotifierEvent.Event.EventConversationListChanged, null);
        return true;
    }

    public boolean clearConversation(String userName) {
        EMConversation conversation = mConversations.get(userName);
        if (conversation == null) {
            return false;
        }
        conversation.clear();
        return true;
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        synchronized (mConversations) {
            for (EMConversation conversation : mConversations.values()) {
                count += conversation.getUnreadMsgCount();
            }
        }
        return count;
    }

    // ------------------------------------------------------------------ messages

    private static EMConversation.EMConversationType conversationType(EMMessage message) {
        switch (message.getChatType()) {
            case GroupChat:
                return EMConversation.EMConversationType.GroupChat;
            case ChatRoom:
                return EMConversation.EMConversationType.ChatRoom;
            default:
                return EMConversation.EMConversationType.Chat;
        }
    }

    private EMConversation conversationOf(EMMessage message) {
        return getConversationByType(message.getUserName(), conversationType(message));
    }

    /** Stores the message in its conversation and tells {@code callback} onSuccess on the main thread. */
    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        if (message.getFrom() == null) {
            message.setFrom(mCurrentUser);
        }
        message.status = EMMessage.Status.INPROGRESS;
        conversationOf(message).addMessage(message);
        // onProgress and onError are never called here, unlike the SDK, which reports send
        // progress and send failures through them.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                message.status = EMMessage.Status.SUCCESS;
                message.progress = 100;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void saveMessage(EMMessage message, boolean notify) {
        conversationOf(message).addMessage(message);
        if (notify) {
            notifyEvent(EMNotifierEvent.Event.EventNewMessage, message);
        }
    }

    public void saveMessage(EMMessage message) {
        saveMessage(message, true);
    }

    public EMMessage getMessage(String msgId) {
        synchronized (mConversations) {
            for (EMConversation conversation : mConversations.values()) {
                EMMessage message = conversation.getMessage(msgId);
                if (message != null) {
                    return message;
                }
            }
        }
        return null;
    }

    /**
     * Only reports whether a message with this id is held; nothing is stored, unlike the SDK,
     * which writes the changed body to its local database.
     */
    public boolean updateMessageBody(EMMessage message) {
        return getMessage(message.getMsgId()) != null;
    }

    /**
     * Marks the message read only locally; the SDK also sends the read receipt to the sender
     * through its server.
     */
    public void ackMessageRead(String to, String msgId) throws EaseMobException {
        EMMessage message = getMessage(msgId);
        if (message != null) {
            message.setAcked(true);
            message.setUnread(false);
        }
    }

    public boolean isSlientMessage(EMMessage message) {
        return false;
    }

    // ------------------------------------------------------------------ chat rooms

    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        // Any room id is joined at once and onSuccess is called on the calling thread; the SDK
        // asks its server and reports onError for a room it cannot join.
        EMChatRoom room;
        synchronized (mChatRooms) {
            room = mChatRooms.get(roomId);
            if (room == null) {
                room = new EMChatRoom(roomId);
                mChatRooms.put(roomId, room);
            }
        }
        if (callback != null) {
            callback.onSuccess(room);
        }
    }

    public void leaveChatRoom(String roomId) {
        mChatRooms.remove(roomId);
    }

    public EMChatRoom getChatRoom(String roomId) {
        return roomId == null ? null : mChatRooms.get(roomId);
    }
}
