/*
 * Builds and posts the app's Android notifications: pushes, plus short-lived notices that
 * something is being sent, along with PendingIntents that reopen the app. showPushNotification
 * goes through showNotification with a launcher intent. showInfoSendingNotification cancels any
 * earlier notice, posts a low-importance one through showSendingStateNotification, then removes it
 * 500 ms later. Each kind reuses a fixed notification ID, so a new post replaces the earlier one
 * of that kind and cancelling by ID clears it. On API 26+ the channel is created right before each
 * post.
 */
package ucux.app.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat

import halo.android.pig.app.PigNotification

import ucux.app.App
import ucux.app.R
import ucux.app.v4.activitys.home.HomeActivity
import ucux.core.app.CoreApp

object UXNotification{
    const val PUSH_CHANEL_ID = "PUSH_CHANEL_ID"
    const val PUSH_CHANEL_NAME = "新通知"

    /**
     * Also used as the PendingIntent request code in showPushNotification.
     */
    const val PUSH_NOTIFICATION_ID = 986881

    const val CHAT_CHANNEL_ID = "CHAT_CHANNEL_ID"
    const val CHAT_CHANNEL_NAME = "新消息"
    /** 通知ID */
    const val CHAT_NOTIFICATION_ID = 341
    /** 前台服务通知ID */
    const val CHAT_FOREGROUND_NOTIFICATION_ID = 365

    /** 默认通道ID */
    const val DEFAULT_CHANEL_ID = "DEFAULT_CHANEL_ID"
    /** 默认通道 */
    const val DEFAULT_CHANEL_NAME = CHAT_CHANNEL_NAME

    /**
     * 正在发送信息ID
     */
    const val SENDING_INFO_NOTIFICATION_ID = 4011

    /** 正在发送 通道ID */
    const val SENDING_CHANNEL_ID = "SENDING_CHANNEL_ID"
    /** 正在发送 通道 */
    const val SENDING_CHANNEL_NAME = "正在发送"

    /**
     * Read on each access, so it always returns the application's launcher icon resource from
     * CoreApp's instance.
     */
    val SMALL_ICON: Int
        get() = CoreApp.instance().applicationInfo.icon

    @JvmStatic
    fun newActivityPendingIntent(ctx: Context, requestCode: Int, intent: Intent): PendingIntent {
        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent with this request code take
        // the new intent's extras instead of keeping the old ones.
        return PendingIntent.getActivity(ctx, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
    @JvmStatic
    fun newMainLauncherPendingIntent(ctx: Context, requestCode: Int): PendingIntent {
        return newActivityPendingIntent(ctx, requestCode, newLauncherIntent(ctx))
    }

    @JvmStatic
    fun newLauncherIntent(ctx: Context): Intent {
        // If the package manager reports no launch activity, this falls back to a bare
        // MAIN/LAUNCHER intent with no component set.
        val launchIntent: Intent = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName) ?: Intent(Intent.ACTION_MAIN).apply { this.addCategory(Intent.CATEGORY_LAUNCHER) }
        // NEW_TASK is needed when starting from a non-activity context such as a notification.
        // RESET_TASK_IF_NEEDED brings an existing task forward the way the home-screen launcher
        // does.
        launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        return launchIntent
    }

    /**
     * The nullable cast turns this into a no-op when the service is not a NotificationManager.
     */
    @JvmStatic
    fun cancelNotification(ctx: Context, id: Int) {
        (ctx.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.cancel(id)
    }

    @JvmStatic
    fun showPushNotification(ctx: Context, contentTitle: String, contentText: String) {
        // contentTitle is passed twice, serving as both ticker and title.
        showNotification(ctx, PUSH_NOTIFICATION_ID, PUSH_CHANEL_ID, PUSH_CHANEL_NAME, contentTitle, contentTitle, contentText, newMainLauncherPendingIntent(ctx, PUSH_NOTIFICATION_ID))
    }

    @JvmStatic
    fun showInfoSendingNotification(ctx: Context, ticker: String, contentTitle: String, contentText: String) {
        // Cancelling first means the new notice is posted fresh rather than updated in place.
        cancelNotification(ctx, SENDING_INFO_NOTIFICATION_ID)

        showSendingStateNotification(ctx, SENDING_INFO_NOTIFICATION_ID, ticker, contentTitle, contentText)

        // The delayed cancel runs on App's handler. Any exception is printed and swallowed so it
        // does not escape the posted runnable.
        App.instance().getHandler().postDelayed({
            try {
                cancelNotification(ctx, SENDING_INFO_NOTIFICATION_ID)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 500L)
    }

    @JvmStatic
    fun showSendingStateNotification(ctx: Context, id: Int, ticker: String, contentTitle: String, contentText: String) {
        // Request code 0 with FLAG_UPDATE_CURRENT means every sending notice shares one
        // PendingIntent. SINGLE_TOP reuses HomeActivity if it is already on top.
        val pendingIntent = newActivityPendingIntent(ctx, 0, Intent(ctx, HomeActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        })

        // Uses the cloud drawable instead of SMALL_ICON, and sets no auto-cancel.
        val builder = newNotificationBuilder(ctx, SENDING_CHANNEL_ID, ticker, contentTitle, contentText, pendingIntent).setSmallIcon(R.drawable.cloud)

        val notificationManager = ctx.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Re-creating an existing channel ID does not change its importance, so LOW only applies
        // the first time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(NotificationChannel(SENDING_CHANNEL_ID, SENDING_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW))

        notificationManager.notify(id, builder.build())
    }

    @JvmStatic
    fun cancelPushNotification(ctx: Context) {
        cancelNotification(ctx, PUSH_NOTIFICATION_ID)
    }

    @JvmStatic
    fun newNotificationBuilder(ctx: Context, channelId: String, ticker: CharSequence, contentTitle: String, contentText: String, contentIntent: PendingIntent? = null): NotificationCompat.Builder {
        // No small icon is set here, so callers must add one before posting, as
        // showSendingStateNotification does.
        return NotificationCompat.Builder(ctx, channelId).setTicker(ticker).setContentTitle(contentTitle).setContentText(contentText)
                .apply { if (contentIntent != null) setContentIntent(contentIntent) }
    }

    @JvmStatic
    fun showNotification(ctx: Context, notificationId: Int, channelId: String, channelName: String, sticker: String, contentTitle: String, contentText: String, contentIntent: PendingIntent? = null) {
        // Auto-cancel removes the notification when tapped. DEFAULT_ALL requests sound, vibration
        // and lights, but on O+ the channel's settings govern instead.
        val builder = NotificationCompat.Builder(ctx, channelId)
                .setSmallIcon(SMALL_ICON)
                .setTicker(sticker)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .apply { if (contentIntent != null) setContentIntent(contentIntent) }

        val notificationManager = ctx.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            // HIGH importance allows heads-up display. Like the sending channel, it keeps its
            // first-created settings.
            notificationManager.createNotificationChannel(NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH))

        notificationManager.notify(notificationId, builder.build())
    }

    @JvmStatic
    fun ensureNotificationChannel(ctx: Context, channelId: String, channelName: String, importance: Int = PigNotification.IMPORTANCE_HIGH) {
        PigNotification.ensureNotificationChannel(ctx, channelId, channelName, importance)
    }
}
