/*
 * A push payload that carries a single SDID value as a public field.
 */
package ucux.entity.push.msg;

public class CloudSDPushMsg {
	public long SDID;
}
