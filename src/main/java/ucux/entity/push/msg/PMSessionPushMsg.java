/*
 * A BasePushMsg subtype that adds only a public PMSID field.
 */
package ucux.entity.push.msg;

import ucux.entity.common.BasePushMsg;

public class PMSessionPushMsg extends BasePushMsg {
	public long PMSID;
	
}
