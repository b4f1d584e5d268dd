/*
 * Fixed user-facing messages for a sent friend request and a completed friend add.
 */
package ucux.app.components;

public class MarkWords {
    public static final String ADD_FRIEND_REQUESTED = "已发送好友请求，等待对方确认。";
    public static final String ADD_FRIEND_SUCCESSED = "添加成功。";
}
