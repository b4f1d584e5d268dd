/*
 * Holds a phone number and an int ST as public fields.
 */
package ucux.entity.relation.user;

public class UserBookServer {

    public String Tel;
    public int ST;
}
