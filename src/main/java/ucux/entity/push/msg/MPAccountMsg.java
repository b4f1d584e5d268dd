/*
 * A push payload that carries only an MPActID value as a public field.
 */
package ucux.entity.push.msg;

public class MPAccountMsg {
	public long MPActID;
}
