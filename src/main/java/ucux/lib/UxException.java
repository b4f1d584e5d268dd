/*
 * Checked exception with the standard message and cause constructors; it adds nothing over
 * Exception.
 */
package ucux.lib;

public class UxException extends Exception {

    public UxException() {
        super();
    }

    public UxException(String detailMessage) {
        super(detailMessage);
    }

    public UxException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
