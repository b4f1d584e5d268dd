/*
 * Holds a MID, a Tel string and a User object together.
 */
package ucux.entity.temp;

import ucux.entity.relation.user.User;

public class RegisterInfo {
    public long MID;
    public String Tel;
    public User User;
}
