/*
 * Groups notification helpers behind one object: importance levels chosen by API level, a check of
 * whether the app's notifications are enabled, channel creation and opening the system
 * notification settings. The importance getters feed the default of ensureNotificationChannel.
 * Channel creation only does work on Android O and later, where the platform NotificationManager
 * is used. Opening settings resolves the intent first and throws when nothing can handle it.
 */
package halo.android.pig.app

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationManagerCompat

import halo.android.provider.PigSettings

object PigNotification {

    private const val TAG = "PigNotification"

    /**
     * Evaluated on each access: the platform constant on O and later, the compat constant below.
     */
    @JvmStatic
    val IMPORTANCE_HIGH: Int
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager.IMPORTANCE_HIGH
            } else {
                NotificationManagerCompat.IMPORTANCE_HIGH
            }
        }

    @JvmStatic
    val IMPORTANCE_DEFAULT: Int
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager.IMPORTANCE_DEFAULT
            } else {
                NotificationManagerCompat.IMPORTANCE_DEFAULT
            }
        }

    @JvmStatic
    val IMPORTANCE_LOW: Int
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager.IMPORTANCE_LOW
            } else {
                NotificationManagerCompat.IMPORTANCE_LOW
            }
        }

    @JvmStatic
    fun isNotificationEnable(ctx: Context): Boolean {
        // Uses the application context, so the answer concerns the whole app, not the passed
        // component.
        return NotificationManagerCompat.from(ctx.applicationContext).areNotificationsEnabled()
    }

    @JvmStatic
    fun ensureNotificationChannel(ctx: Context, channelId: String, channelName: String, importance: Int = IMPORTANCE_HIGH) {
        // Channels exist only from O, so older versions get no call at all; re-creating an
        // existing id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = ctx.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(channelId, channelName, importance)
            nm.createNotificationChannel(channel)
        }
    }

    fun startNotificationSetting(ctx: Context) {
        val intent = PigSettings.createNotificationSettingIntent(ctx)
        // resolveActivity returning null means no installed activity handles the settings intent.
        if (intent.resolveActivity(ctx.packageManager) != null) {
            if (ctx !is Activity) {
                // Starting an activity from a non-activity context needs a new task, otherwise
                // startActivity throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ctx.startActivity(intent)
        } else {
            throw ActivityNotFoundException("no activity can handle this intent $intent")
        }
    }
}
