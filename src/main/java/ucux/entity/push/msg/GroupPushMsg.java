/*
 * A BasePushMsg subtype that adds a GID, kept private behind a getter and setter.
 */
package ucux.entity.push.msg;

import ucux.entity.common.BasePushMsg;

public class GroupPushMsg extends BasePushMsg{
	private long GID;

	public long getGID() {
		return GID;
	}

	public void setGID(long GID) {
		this.GID = GID;
	}
}
