// Stand-in for com.easemob.chat.EMChatOptions (Easemob chat SDK 2.x), written for this project's callers.
package com.easemob.chat;

public class EMChatOptions {
    private boolean mAllowChatroomOwnerLeave = true;

    public void allowChatroomOwnerLeave(boolean allow) {
        mAllowChatroomOwnerLeave = allow;
    }

    public boolean isChatroomOwnerLeaveAllowed() {
        return mAllowChatroomOwnerLeave;
    }
}
