/*
 * A BasePushMsg subtype that adds one public FUID field.
 */
package ucux.entity.push.msg;

import ucux.entity.common.BasePushMsg;

public class UserFriendPushMsg extends BasePushMsg {

	public long FUID;
}
