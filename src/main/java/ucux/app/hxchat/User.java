/*
 * Adds app profile fields and an unread message count to the EMContact base type. Identity depends
 * only on the inherited username: equals and hashCode both use it, so users with the same username
 * match in sets and maps whatever their other fields hold.
 */
package ucux.app.hxchat;

import com.easemob.chat.EMContact;

/**
 * 返回用户信息
 *
 */
public class User extends EMContact {

    private String header;
    /**
     * 上一级ID
     */
    private String lGroupId;
    /**
     * 当前用户ID
     */
    private String lUserID;
    /**
     * 上级名称
     */
    private String lName;
    /**
     * 头像
     */
    private String lImageHead;
    /**
     * 当前用户名称
     */
    private String lNick;

    private String avatar;
    private int unreadMsgCount;


    @Override
    public int hashCode() {
        // Multiplying the username hash by 17 keeps equal usernames equal in hash, matching
        // equals.
        return 17 * getUsername().hashCode();
    }

    public User() {
    }

    public String getlImageHead() {
        return lImageHead;
    }

    public void setlImageHead(String lImageHead) {
        this.lImageHead = lImageHead;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getlUserID() {
        return lUserID;
    }

    public void setlUserID(String lUserID) {
        this.lUserID = lUserID;
    }

    public String getlNick() {
        return lNick;
    }

    public void setlNick(String lNick) {
        this.lNick = lNick;
    }

    public String getlName() {
        return lName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }

    public String getlGroupId() {
        return lGroupId;
    }

    public void setlGroupId(String lGroupId) {
        this.lGroupId = lGroupId;
    }

    @Override
    public boolean equals(Object o) {
        // Only the username is compared; two User objects with different nicks or unread counts
        // are still equal.
        return o != null && o instanceof User && getUsername().equals(((User) o).getUsername());
    }

    @Override
    public String toString() {
        // Shows the inherited nick, falling back to the username when no nick is set.
        return nick == null ? username : nick;
    }
}
