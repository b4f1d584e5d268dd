/*
 * Static entry points that forward badge updates to ShortcutBadger; applyCount reorders its
 * arguments so the notification comes before its id.
 */
package ucux.frame.shortcutbadger.util;

import android.app.Notification;
import android.content.Context;

import ucux.frame.shortcutbadger.ShortcutBadger;

public class BadgeUtil {

    public static void applyCount(Context context, int notificationId, final Notification notification, int count) {
        ShortcutBadger.applyCount(context, notification, notificationId, count);
    }

    public static void removeCount(Context context) {
        ShortcutBadger.removeCount(context);
    }

}
