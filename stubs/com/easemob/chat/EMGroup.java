// Stand-in for com.easemob.chat.EMGroup (Easemob chat SDK 2.x), written for this project's callers.
package com.easemob.chat;

public class EMGroup extends EMContact {
    public EMGroup(String groupId) {
        super(groupId);
    }

    public String getGroupId() {
        return username;
    }

    public String getGroupName() {
        return nick != null ? nick : username;
    }
}
