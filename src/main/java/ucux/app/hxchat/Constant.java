/*
 * Shared values for the chat code: the message attribute names read by the digest and at-mention
 * logic, list-item identifiers, and a buffer size.
 */
package ucux.app.hxchat;

public class Constant {
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String CHAT_ROBOT = "item_robots";
    public static final String UCUX_MESSAGE = "ucux";
    public static final String EM_AT_LIST = "em_at_list";
    public static String xiaohuoban = "小伙伴";
    public static final String ACCOUNT_REMOVED = "account_removed";
	

	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

	/**
	 * 2 * 1024 gives 2048 bytes.
	 */
	public static final int IO_BUFFER_SIZE = 2 * 1024;

    public static String juguanyinshang_huanxin = "聚冠因尚";
    public static String juguanyinshang_huanxin_head = "http://";
}
