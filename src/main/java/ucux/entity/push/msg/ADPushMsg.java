/*
 * A push payload that carries only an ADID value as a public field.
 */
package ucux.entity.push.msg;

public class ADPushMsg {
	public long ADID;
}
