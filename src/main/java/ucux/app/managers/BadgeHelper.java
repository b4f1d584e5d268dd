/*
 * Debounces launcher badge updates. Each call keeps the latest non-null notification, cancels any
 * pending update and posts a new one 500 ms later on the main thread. When it runs for a logged-in
 * user, it ensures the badge channel, reads the "AppRoot" unread node and applies its unread count
 * when alertType is 1, otherwise 0. It then clears the kept notification.
 */
package ucux.app.managers;

import android.app.Notification;
import android.os.Handler;
import android.os.Looper;

import halo.android.pig.app.PigNotification;

import ucux.app.UXApp;
import ucux.app.push.UXNotification;
import ucux.app.v4.mgr.unread.UnreadManager;
import ucux.app.v4.mgr.unread.UnreadNode;
import ucux.frame.shortcutbadger.util.BadgeUtil;
import ucux.mgr.cache.AppDataCache;

public class BadgeHelper {

    public static Handler handler;

    private static Notification sNotification;
    private static int sNotificationId;

    public static synchronized void applyShortCutUnreadCount(int notificationId, Notification notification) {

        // A null notification keeps the one stored by an earlier call.
        if (notification != null) {
            sNotificationId = notificationId;
            sNotification = notification;
        }

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        //reset: only the last call within the delay is applied
        handler.removeCallbacksAndMessages(null);
        // Calls at 0 ms and 300 ms leave only the second, which runs at about 800 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!AppDataCache.instance().isLogin())
                    return;

                UnreadNode unread = UnreadManager.INSTANCE.getChild("AppRoot");

                UXNotification.ensureNotificationChannel(UXApp.instance(),BADGE_CHANNEL_ID,BADGE_CHANNEL_NAME, PigNotification.getIMPORTANCE_LOW());

                // Returning here, or when logged out, keeps the stored notification for the next
                // run.
                if (unread == null)
                    return;
                if(unread.getAlertType() == 1){
                    BadgeUtil.applyCount(UXApp.instance(),sNotificationId, sNotification, unread.getUnreadCount());
                }else{
                    BadgeUtil.applyCount(UXApp.instance(),sNotificationId, sNotification, 0);
                }
                setNull();
            }
        }, 500);
    }

    private static void setNull() {
        if (sNotification != null) {
            sNotification = null;
            sNotificationId = 0;
        }
    }

    static final String BADGE_CHANNEL_ID = "BADGE_CHANNEL_ID";
    static final String BADGE_CHANNEL_NAME = "新的消息";


}
