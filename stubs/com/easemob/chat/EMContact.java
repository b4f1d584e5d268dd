// Stand-in for com.easemob.chat.EMContact (Easemob chat SDK 2.x), written for this project's callers.
package com.easemob.chat;

public class EMContact {
    protected String username;
    protected String nick;

    public EMContact() {
    }

    public EMContact(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
