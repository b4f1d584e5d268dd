/*
 * Turns incoming EMMessage objects into status-bar notifications, each paired with a throttled
 * vibration and sound. init must run first: it stores the context and system services, and both
 * onNewMsg methods return early while appContext is null. While the app is in the background,
 * notificationNum and fromUsers keep growing, so the single notification under notifyID shows a
 * running summary. reset clears both and cancels that notification. Text, title, icon and launch
 * intent default to values taken from the app, and each can be overridden by an optional
 * HXNotificationInfoProvider.
 */
package ucux.app.hxchat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EasyUtils;

import java.util.HashSet;
import java.util.List;

/**
 * 新消息通知：在通知栏提示新消息（内容、标题、图标与点击后打开的页面由 HXNotificationInfoProvider 提供），
 * 并按设置震动、播放提示音；1 秒内的多条消息只提示一次声音/震动。
 */
public class HXNotifier {

    /**
     * Every notification goes to this channel; init registers it on API 26 and later, where
     * notifications need a registered channel.
     */
    private static final String CHANNEL_ID = "hx_chat_message";
    /**
     * Phrases added after the sender id for the default text, chosen by typeIndex; index 0 covers
     * text and any type not listed.
     */
    protected static final String[] msg_ch = {"发来一条消息", "发来一张图片", "发来一段语音", "发来位置信息", "发来一个视频", "发来一个文件",
            "%1个联系人发来%2条消息"};

    protected static int notifyID = 0525;
    protected static int foregroundNotifyID = 0555;

    protected NotificationManager notificationManager = null;
    /**
     * Distinct senders and total message count since the last reset, counted only in the
     * background; they feed the summary line.
     */
    protected HashSet<String> fromUsers = new HashSet<>();
    protected int notificationNum = 0;
    protected Context appContext;
    /**
     * Time of the last alert attempt, used by viberateAndPlayTone for its one-second throttle.
     */
    protected long lastNotifiyTime;
    protected AudioManager audioManager;
    protected Vibrator vibrator;
    protected HXNotificationInfoProvider notificationInfoProvider;

    /**
     * 通知栏内容的提供者；各方法返回 null（图标返回 0）时使用默认内容
     */
    public interface HXNotificationInfoProvider {
        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }

    public HXNotifier init(Context context) {
        appContext = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        // NotificationChannel exists only from API 26, so older devices skip this call.
        // Registering the same id again does not create a second channel.
        if (Build.VERSION.SDK_INT >= 26 && notificationManager != null) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        return this;
    }

    public void setNotificationInfoProvider(HXNotificationInfoProvider provider) {
        notificationInfoProvider = provider;
    }

    /**
     * HXSDKHelper.logout calls this on success, so the next background message starts the count
     * from one again.
     */
    public void reset() {
        notificationNum = 0;
        fromUsers.clear();
        if (notificationManager != null) {
            notificationManager.cancel(notifyID);
        }
    }

    public synchronized void onNewMsg(EMMessage message) {
        if (appContext == null || EMChatManager.getInstance().isSlientMessage(message)) {
            return;
        }
        // The foreground check decides both whether the counters grow and whether the notification
        // shows this message's text or the summary.
        sendNotification(message, EasyUtils.isAppRunningForeground(appContext));
        viberateAndPlayTone(message);
    }

    /**
     * 一批（离线）消息只提示最后一条；没有消息时什么也不做
     */
    public synchronized void onNewMesg(List<EMMessage> messages) {
        if (appContext == null || messages == null || messages.isEmpty()) {
            return;
        }
        // Only the last message of the batch is shown, so its silent flag decides whether the
        // whole batch notifies.
        EMMessage last = messages.get(messages.size() - 1);
        if (EMChatManager.getInstance().isSlientMessage(last)) {
            return;
        }
        boolean isForeground = EasyUtils.isAppRunningForeground(appContext);
        // Each message is counted here and sendNotification is told not to count again, so nothing
        // is counted twice. Messages from A, A and B give notificationNum 3 and fromUsers {A, B},
        // and the default summary then reads 2个联系人发来3条消息.
        if (!isForeground) {
            for (EMMessage message : messages) {
                notificationNum++;
                fromUsers.add(message.getFrom());
            }
        }
        sendNotification(last, isForeground, false);
        viberateAndPlayTone(last);
    }

    protected void sendNotification(EMMessage message, boolean isForeground) {
        sendNotification(message, isForeground, true);
    }

    protected void sendNotification(EMMessage message, boolean isForeground, boolean numIncrease) {
        // Nothing is shown before init has obtained the NotificationManager.
        if (notificationManager == null) return;
        try {
            if (numIncrease && !isForeground) {
                notificationNum++;
                fromUsers.add(message.getFrom());
            }
            String contentTitle = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
            // Default text is the sender id followed by the phrase for the message type, for
            // example a sender id followed by 发来一张图片 for an image.
            String notifyText = message.getFrom() + " " + msg_ch[typeIndex(message)];
            int smallIcon = appContext.getApplicationInfo().icon;
            Intent launchIntent = null;
            // Built after the counters were updated above, so the summary already includes this
            // message.
            String latestText = String.format("%d个联系人发来%d条消息", fromUsers.size(), notificationNum);

            // Each provider value replaces its default only when it is non-null, or non-zero for
            // the icon.
            if (notificationInfoProvider != null) {
                String displayedText = notificationInfoProvider.getDisplayedText(message);
                if (displayedText != null) notifyText = displayedText;
                String title = notificationInfoProvider.getTitle(message);
                if (title != null) contentTitle = title;
                int icon = notificationInfoProvider.getSmallIcon(message);
                if (icon != 0) smallIcon = icon;
                launchIntent = notificationInfoProvider.getLaunchIntent(message);
                String latest = notificationInfoProvider.getLatestText(message, fromUsers.size(), notificationNum);
                if (latest != null) latestText = latest;
            }
            // Without a provider intent, tapping opens the app's launcher activity; if none is
            // found, the notification has no tap action.
            if (launchIntent == null) {
                launchIntent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
            }

            // FLAG_UPDATE_CURRENT makes the pending intent stored under request code notifyID take
            // the latest launch intent's extras. FLAG_IMMUTABLE is added on API 23 and later.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= 23) flags |= PendingIntent.FLAG_IMMUTABLE;
            PendingIntent pendingIntent = launchIntent == null ? null
                    : PendingIntent.getActivity(appContext, notifyID, launchIntent, flags);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                    .setSmallIcon(smallIcon)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle(contentTitle)
                    .setTicker(notifyText)
                    .setContentText(isForeground ? notifyText : latestText);
            if (pendingIntent != null) {
                builder.setContentIntent(pendingIntent);
            }

            if (isForeground) {
                // Shown briefly as a ticker while the app is open, then removed.
                notificationManager.notify(foregroundNotifyID, builder.build());
                notificationManager.cancel(foregroundNotifyID);
            } else {
                // The background notification always uses notifyID, so each new message replaces
                // the previous one instead of stacking.
                notificationManager.notify(notifyID, builder.build());
            }
        } catch (Exception e) {
            // Any failure while building or posting is printed and dropped, so message handling
            // continues.
            e.printStackTrace();
        }
    }

    /**
     * Maps the message type to an index into msg_ch; text and every unlisted type map to 0.
     */
    private int typeIndex(EMMessage message) {
        switch (message.getType()) {
            case IMAGE:
                return 1;
            case VOICE:
                return 2;
            case LOCATION:
                return 3;
            case VIDEO:
                return 4;
            case FILE:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * 震动并播放提示音（静音模式下不提示）；距上次提示不足 1 秒时跳过
     */
    public void viberateAndPlayTone(EMMessage message) {
        if (message != null && EMChatManager.getInstance().isSlientMessage(message)) {
            return;
        }
        // A second message 400 ms after the first gets no vibration or sound; one 1200 ms after
        // the first does.
        if (System.currentTimeMillis() - lastNotifiyTime < 1000) {
            return;
        }
        try {
            // The time is recorded before the ringer check, so even an alert suppressed by silent
            // mode starts a new one-second window.
            lastNotifiyTime = System.currentTimeMillis();
            if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                return;
            }
            if (vibrator != null) {
                // Waits 0 ms, vibrates 180 ms, pauses 80 ms, then vibrates 120 ms; a repeat index
                // of -1 plays the pattern once.
                vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
            }
            // Sound plays only in normal ringer mode; vibrate mode gets the vibration alone.
            if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone ringtone = RingtoneManager.getRingtone(appContext, notificationUri);
                if (ringtone != null && !ringtone.isPlaying()) {
                    ringtone.play();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
