/*
 * Unchecked exception that adds no fields or behaviour; each constructor passes its message and
 * cause straight to RuntimeException.
 */
package ucux.app.v4.com;

public class PermissionException extends RuntimeException {
    public PermissionException() {
        super();
    }

    public PermissionException(String message) {
        super(message);
    }

    public PermissionException(String message, Throwable cause) {
        super(message, cause);
    }

    public PermissionException(Throwable cause) {
        super(cause);
    }
}
