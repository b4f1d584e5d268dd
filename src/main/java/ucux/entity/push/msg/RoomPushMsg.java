/*
 * A BasePushMsg subtype that adds only a public RoomID field.
 */
package ucux.entity.push.msg;

import ucux.entity.common.BasePushMsg;

public class RoomPushMsg extends BasePushMsg{
	public long RoomID;
	
}
