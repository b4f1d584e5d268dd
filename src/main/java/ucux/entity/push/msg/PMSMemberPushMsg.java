/*
 * A BasePushMsg subtype that pairs a PMSID with a single member UID.
 */
package ucux.entity.push.msg;

import ucux.entity.common.BasePushMsg;

public class PMSMemberPushMsg extends BasePushMsg {
	public long PMSID;
	public long MembUID;
}
