/*
 * A push payload that identifies a message by MPActID and MsgID, along with SD and a version.
 */
package ucux.entity.push.msg;

public class MPPushMsg {
	public long MPActID;
	public long MsgID;
	public long SD;
	public long Ver;//版本
}
