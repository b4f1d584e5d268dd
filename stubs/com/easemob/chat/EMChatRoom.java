// Stand-in for com.easemob.chat.EMChatRoom (Easemob chat SDK 2.x), written for this project's callers.
package com.easemob.chat;

public class EMChatRoom extends EMContact {
    public EMChatRoom(String roomId) {
        super(roomId);
    }

    public String getId() {
        return username;
    }

    public String getName() {
        return nick != null ? nick : username;
    }
}
