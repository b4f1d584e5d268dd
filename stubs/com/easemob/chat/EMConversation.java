// Stand-in for com.easemob.chat.EMConversation (Easemob chat SDK 2.x), written for this project's callers.
// The messages with one user, group or chat room, kept in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String mUserName;
    private final EMConversationType mType;
    private final List<EMMessage> mMessages = new ArrayList<>();

    public EMConversation(String userName, EMConversationType type) {
        mUserName = userName;
        mType = type;
    }

    public String getUserName() {
        return mUserName;
    }

    public EMConversationType getType() {
        return mType;
    }

    public boolean isGroup() {
        return mType != EMConversationType.Chat;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return mMessages;
    }

    public synchronized void addMessage(EMMessage message) {
        for (EMMessage m : mMessages) {
            if (m.getMsgId().equals(message.getMsgId())) {
                return;
            }
        }
        mMessages.add(message);
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMMessage m : mMessages) {
            if (m.getMsgId().equals(msgId)) {
                return m;
            }
        }
        return null;
    }

    /** The message at {@code position} in the conversation (oldest first). */
    public synchronized EMMessage getMessage(int position) {
        return mMessages.get(position);
    }

    public synchronized EMMessage getLastMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    public synchronized void removeMessage(String msgId) {
        EMMessage m = getMessage(msgId);
        if (m != null) {
            mMessages.remove(m);
        }
    }

    public synchronized int getMsgCount() {
        return mMessages.size();
    }

    /**
     * In this stub this is the same as getMsgCount, because every message is held in memory; in
     * the SDK it counts all of the conversation's messages in the local database, loaded or not.
     */
    public synchronized int getAllMsgCount() {
        return mMessages.size();
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage m : mMessages) {
            if (m.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage m : mMessages) {
            m.setUnread(false);
        }
    }

    public synchronized void markMessageAsRead(String msgId) {
        EMMessage m = getMessage(msgId);
        if (m != null) {
            m.setUnread(false);
        }
    }

    /** Up to {@code pageSize} messages older than {@code startMsgId}, oldest first; all kept ones are already loaded. */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        List<EMMessage> result = new ArrayList<>();
        int end = mMessages.size();
        for (int i = 0; i < mMessages.size(); i++) {
            if (mMessages.get(i).getMsgId().equals(startMsgId)) {
                end = i;
                break;
            }
        }
        for (int i = Math.max(0, end - pageSize); i < end; i++) {
            result.add(mMessages.get(i));
        }
        return result;
    }

    public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        return loadMoreMsgFromDB(startMsgId, pageSize);
    }

    synchronized void clear() {
        mMessages.clear();
    }
}
