/*
 * A push payload that carries only a GID, with no accessors.
 */
package ucux.entity.push.msg;

public class GroupFileMsg {

	public long GID;
}
