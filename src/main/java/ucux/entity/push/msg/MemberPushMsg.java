/*
 * A BasePushMsg subtype that points at one member through its GID and MID.
 */
package ucux.entity.push.msg;

import ucux.entity.common.BasePushMsg;

public class MemberPushMsg extends BasePushMsg {

	public long GID;
	public long MID;
}
