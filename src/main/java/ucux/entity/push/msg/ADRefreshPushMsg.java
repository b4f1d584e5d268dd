/*
 * A push payload that holds a single short TypeID as a public field.
 */
package ucux.entity.push.msg;

public class ADRefreshPushMsg {
	public short TypeID;//1:广告，2：用户广告，3：用户小时广告
}
