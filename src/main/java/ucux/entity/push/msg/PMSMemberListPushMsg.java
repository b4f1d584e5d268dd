/*
 * A BasePushMsg subtype that pairs a PMSID with member UIDs packed into one string.
 */
package ucux.entity.push.msg;

import ucux.entity.common.BasePushMsg;

public class PMSMemberListPushMsg extends BasePushMsg {
	public long PMSID;
	public String MembUIDs;
}
