/*
 * Base class for launcher-specific badge setters. Subclasses name the launchers they handle and
 * implement executeBadge, and applyCount and removeCount wrap that call with error handling.
 * applyCount also posts the notification, when one is given, after the badge attempt.
 */
package ucux.frame.shortcutbadger;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public abstract class Badger {

    protected ComponentName mLaunchComponent;

    /**
     * 对应的Launcher类名
     * @return
     */
    protected abstract List<String> getSupportLaunchers();

    /**
     * 执行Badge
     * @param context
     * @param badgeCount
     * @param id
     * @param notification
     * @throws ShortcutBadgeException
     */
    protected abstract void executeBadge(Context context, int id,  Notification notification, int badgeCount) throws ShortcutBadgeException;

    /**
     * Defaults to true; a subclass can override it to report that badging is unavailable.
     */
    protected boolean isSupported(Context context) { return true;}

    /**
     * Exceptions from executeBadge are printed, not propagated. The finally block posts a non-null
     * notification under id whether or not badging succeeded.
     */
    public void applyCount(Context context, Notification notification, final int id, final int badgeCount) throws ShortcutBadgeException {
        try {
            this.executeBadge(context, id, notification, badgeCount);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (notification != null) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(id, notification);
            }
        }
    }

    protected ComponentName getLaunchComponent() {
        return mLaunchComponent;
    }

    protected void setLauchComponent(ComponentName componentName) {
        mLaunchComponent = componentName;
    }

    /**
     * Clears the badge by passing id 0, no notification and count 0 to executeBadge.
     */
    public void removeCount(Context context) {
        try {
            this.executeBadge(context, 0, null, 0);
        } catch (ShortcutBadgeException e) {
            e.printStackTrace();
        }
    }
}
