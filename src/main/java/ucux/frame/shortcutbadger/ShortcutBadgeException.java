/*
 * Checked exception for a badge count that could not be delivered, with or without a cause.
 */
package ucux.frame.shortcutbadger;

/**
 * A launcher badge could not be set.
 */
public class ShortcutBadgeException extends Exception {

    public ShortcutBadgeException(String message) {
        super(message);
    }

    public ShortcutBadgeException(String message, Throwable cause) {
        super(message, cause);
    }
}
