/*
 * Looks up the app's launch activity once, wraps it in a BroadcastBadger kept in a static field,
 * and forwards applyCount and removeCount to it. With no launch activity, applyCount posts the
 * notification itself and removeCount does nothing. BroadcastBadger sends the badge-count
 * broadcast only after confirming that some receiver handles it, and reports the lack of one as
 * ShortcutBadgeException.
 */
package ucux.frame.shortcutbadger;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Puts the unread count on the app's launcher icon, through the Badger that matches the current
 * home screen; the notification, if any, is posted either way.
 */
public final class ShortcutBadger {

    /**
     * Set after the first successful lookup. A null result is not stored, so later calls try
     * again.
     */
    private static Badger sBadger;

    private ShortcutBadger() {
    }

    public static void applyCount(Context context, Notification notification, int id, int badgeCount) {
        Badger badger = getBadger(context);
        if (badger == null) {
            if (notification != null) {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (nm != null) nm.notify(id, notification);
            }
            return;
        }
        // A badge failure is only printed; callers never see it.
        try {
            badger.applyCount(context, notification, id, badgeCount);
        } catch (ShortcutBadgeException e) {
            e.printStackTrace();
        }
    }

    public static void removeCount(Context context) {
        Badger badger = getBadger(context);
        if (badger != null)
            badger.removeCount(context);
    }

    /**
     * The badger for the current launcher, or null when the app has no launcher activity.
     */
    private static synchronized Badger getBadger(Context context) {
        // The method is synchronized, so concurrent first calls build a single badger.
        if (sBadger != null) return sBadger;

        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null || launchIntent.getComponent() == null) return null;

        // Always a BroadcastBadger, whatever the home screen.
        Badger badger = new BroadcastBadger();
        badger.setLauchComponent(launchIntent.getComponent());
        sBadger = badger;
        return sBadger;
    }

    /**
     * The badge broadcast most launchers (Samsung, LG, Sony, HTC, Asus and others) listen to.
     */
    static class BroadcastBadger extends Badger {
        private static final String INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";
        private static final String EXTRA_COUNT = "badge_count";
        private static final String EXTRA_PACKAGE_NAME = "badge_count_package_name";
        private static final String EXTRA_CLASS_NAME = "badge_count_class_name";

        @Override
        protected List<String> getSupportLaunchers() {
            return Arrays.asList(
                    "com.sec.android.app.launcher",
                    "com.sec.android.app.twlauncher",
                    "com.lge.launcher2",
                    "com.sonyericsson.home",
                    "com.htc.launcher",
                    "com.asus.launcher",
                    "fr.neamar.kiss");
        }

        @Override
        protected void executeBadge(Context context, int id, Notification notification, int badgeCount) throws ShortcutBadgeException {
            ComponentName component = getLaunchComponent();
            // Without a launch component there is no package or class name to put in the extras.
            if (component == null)
                throw new ShortcutBadgeException("no launcher activity");
            Intent intent = new Intent(INTENT_ACTION);
            // Example: a count of 5 goes out with the launch activity's package and class name,
            // which tell the launcher whose icon to mark.
            intent.putExtra(EXTRA_COUNT, badgeCount);
            intent.putExtra(EXTRA_PACKAGE_NAME, component.getPackageName());
            intent.putExtra(EXTRA_CLASS_NAME, component.getClassName());
            // Checking receivers first turns a launcher that ignores the broadcast into an
            // exception instead of a silent send.
            List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
            if (receivers == null || receivers.isEmpty())
                throw new ShortcutBadgeException("no receiver for " + INTENT_ACTION);
            context.sendBroadcast(intent);
        }
    }
}
