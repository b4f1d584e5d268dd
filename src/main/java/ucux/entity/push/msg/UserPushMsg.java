/*
 * A BasePushMsg subtype that adds a single public user id field.
 */
package ucux.entity.push.msg;

import ucux.entity.common.BasePushMsg;

public class UserPushMsg extends BasePushMsg {
	public long UID;//用户ID
}
