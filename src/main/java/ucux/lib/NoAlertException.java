/*
 * Checked exception with the usual message and cause constructors; it adds nothing beyond
 * Exception.
 */
package ucux.lib;

public class NoAlertException extends Exception {
    public NoAlertException() {
        super();
    }

    public NoAlertException(String detailMessage) {
        super(detailMessage);
    }

    public NoAlertException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
