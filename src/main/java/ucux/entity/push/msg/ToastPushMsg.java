/*
 * A push payload that carries a single Tips string as a public field.
 */
package ucux.entity.push.msg;

public class ToastPushMsg
{
	public String Tips;
}
