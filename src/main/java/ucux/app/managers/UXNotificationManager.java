/*
 * Posts short-lived status notifications for sending info messages and circle topics. Each public
 * method picks fixed title and content text and builds a notification that opens HomeActivity when
 * tapped. It then posts the notification under one of two fixed IDs, so a status of the same kind
 * replaces the previous one. showNotifacation cancels any existing notification with that ID,
 * posts the new one, and cancels it again 500 ms later on the app handler.
 */
package ucux.app.managers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.v4.activitys.home.HomeActivity;

public class UXNotificationManager {

    /**
     * The delayed cancel is not tied to one post. For example, "sending" at 0 ms and "success" at
     * 300 ms under the same ID leave the 0 ms runnable to cancel "success" at 500 ms.
     */
    public static void showNotifacation(Notification notification, final int id) {
        final NotificationManager mNotiManager = (NotificationManager) UXApp.instance().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotiManager.cancel(id);
        mNotiManager.notify(id, notification);
        UXApp.instance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mNotiManager.cancel(id);
            }
        }, 500);
    }

    private static Notification getNotification(String title, String content) {

        Intent intent = new Intent(UXApp.instance(), HomeActivity.class);
        // SINGLE_TOP delivers the tap to an existing HomeActivity on top of the stack instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT means both notification kinds share one
        // PendingIntent, updated on each build.
        PendingIntent pendingIntent = PendingIntent.getActivity(UXApp.instance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(UXApp.instance());
        builder.setSmallIcon(R.drawable.cloud)
                .setTicker(content)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent);

        return builder.build();
    }

    private static void showInfoNotify(String title, String content) {
        Notification notification = getNotification(title, content);
        showNotifacation(notification, INFO_NOTIFICATION_ID);
    }

    private static void showTopicNotify(String title, String content) {
        Notification notification = getNotification(title, content);
        showNotifacation(notification, TOPIC_NOTIFICATION_ID);
    }

    /**
     * The two IDs keep info and topic statuses apart, so each kind replaces only its own earlier
     * notification.
     */
    public static final int INFO_NOTIFICATION_ID = 4011;
    public static final int TOPIC_NOTIFICATION_ID = 5011;

    public static void showInfoSendingNotify() {
        showInfoNotify("信息发送状态", "信息正在发送...");
    }

    public static void showInfoSendSuccessNotify() {
        showInfoNotify("信息发送状态", "信息发送成功。");
    }

    public static void showInfoSendFailedNotify() {
        showInfoNotify("信息发送状态", "信息发送失败。");
    }

    public static void showTopicSendingNotify() {
        showTopicNotify("圈子发送状态", "正在发送...");
    }

    public static void showTopicSendSuccessNotify() {
        showTopicNotify("圈子发送状态", "发送成功。");
    }

    public static void showTopicSendFailedNotify() {
        showTopicNotify("圈子发送状态", "发送失败。");
    }
}
