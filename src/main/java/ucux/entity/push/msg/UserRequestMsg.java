/*
 * A push payload that carries a single BID value as a public field.
 */
package ucux.entity.push.msg;

public class UserRequestMsg {
    public long BID;
}
