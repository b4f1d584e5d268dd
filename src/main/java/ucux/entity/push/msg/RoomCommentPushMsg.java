/*
 * A BasePushMsg subtype that describes a room comment and gives its author's id and name.
 */
package ucux.entity.push.msg;

import ucux.entity.common.BasePushMsg;

public class RoomCommentPushMsg extends BasePushMsg{
	public long RoomID;
	public long CommID;
	public long CommUID;
	public String CommUName;
}
