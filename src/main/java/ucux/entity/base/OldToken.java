/*
 * Plain holder of a user code and a password as public fields.
 */
package ucux.entity.base;

public class OldToken {
    public String UserCode;

    public String Password;
}
