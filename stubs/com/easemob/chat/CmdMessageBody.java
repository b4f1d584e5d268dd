// Stand-in for com.easemob.chat.CmdMessageBody (Easemob chat SDK 2.x), written for this project's callers.
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {
    public String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }
}
