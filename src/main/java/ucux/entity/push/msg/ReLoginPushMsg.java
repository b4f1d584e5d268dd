/*
 * A BasePushMsg subtype that carries a device name, a token and a time, all as strings.
 */
package ucux.entity.push.msg;

import ucux.entity.common.BasePushMsg;

public class ReLoginPushMsg extends BasePushMsg {
	public String DevName;
	public String Token;
	public String Time;
}
