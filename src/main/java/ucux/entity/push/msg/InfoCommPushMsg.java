/*
 * A BasePushMsg subtype that identifies a comment by GID, InfoID and CommID, plus a name.
 */
package ucux.entity.push.msg;

import ucux.entity.common.BasePushMsg;

public class InfoCommPushMsg extends BasePushMsg {
	public long GID;
	public long InfoID;
	public long CommID;
	public String name;

}
