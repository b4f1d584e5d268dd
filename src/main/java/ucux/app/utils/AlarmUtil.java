/*
 * Decides whether and how to alert the user with sound or vibration, based on a user message
 * setting. One instance is created lazily through a holder class, and its constructor loads the
 * setting from the database, falling back to a default object. The entry point is excuteAlarm. It
 * checks the notify flag and skips calls within five seconds of the last alert. Then getAlarmType
 * applies the all-day or time-window rule and maps the voice and vibrate flags to a type. Finally,
 * startAlarm plays the default notification sound, vibrates, or does both, and records the time.
 */
package ucux.app.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import java.io.IOException;
import java.util.Date;

import ucux.app.UXApp;
import ucux.app.v4.activitys.user.UserSettingBiz;
import ucux.entity.relation.user.UserMsgSetting;
import ucux.lib.util.DateFormater;

public class AlarmUtil {
    private Context mContext;
    private long lastTimeMilSecs;
    /**
     * Minimum gap in milliseconds between two alerts; excuteAlarm drops calls that arrive sooner
     * after the last alert that actually played.
     */
    private static final long DELAY_TIME = 5 * 1000;
    UserMsgSetting userMsgSetting;

    /**
     * Hold the parsed hour and minute of the from and to times; they are set only by
     * setUserMsgSetting.
     */
    int aH;
    int aM;
    int bH;
    int bM;

    /**
     * Expects both bounds as colon-separated hour and minute, e.g. "22:30" gives aH=22, aM=30.
     * Without a colon the index 1 access throws ArrayIndexOutOfBoundsException, and a non-numeric
     * part throws NumberFormatException.
     */
    public void setUserMsgSetting(UserMsgSetting userMsgSetting) {
        this.userMsgSetting = userMsgSetting;
        String from = this.userMsgSetting.getRvMsgTimeFrom();
        String to = this.userMsgSetting.getRvMsgTimeTo();

        String fromArray[] = from.split(":");
        this.aH = Integer.parseInt(fromArray[0]);
        this.aM = Integer.parseInt(fromArray[1]);

        String toArray[] = to.split(":");
        this.bH = Integer.parseInt(toArray[0]);
        this.bM = Integer.parseInt(toArray[1]);
    }

    /**
     * Compares zero-padded "HH:mm" strings lexically, which matches clock order; both bounds are
     * inclusive. Example: from "22:00" and to "07:00" make from greater than to, so the window
     * wraps. Then "23:15" returns true and "12:00" returns false.
     */
    private boolean isNotifyTime() {
        String currentTime = DateFormater.toString(new Date(), "HH:mm");
        String from = userMsgSetting.getRvMsgTimeFrom();
        String to = userMsgSetting.getRvMsgTimeTo();
        if (from.compareTo(to) > 0) {
            // the range wraps past midnight
            return currentTime.compareTo(from) >= 0 || currentTime.compareTo(to) <= 0;
        } else {
            return currentTime.compareTo(from) >= 0 && currentTime.compareTo(to) <= 0;
        }
    }

    /**
     * True only when notifications are allowed and either the all-day flag is set or the current
     * time is inside the window.
     */
    public boolean isAlarm() {
        if (userMsgSetting.isIsAllowNotifi()) {

            if (userMsgSetting.isIsAllDay() || isNotifyTime()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each constant carries a numeric code, which toString returns as text, e.g. Both gives "3".
     */
    public enum AlarmType {
        None(0),
        Vibrate(1),
        Bell(2),
        Both(3);
        private int nCode;

        AlarmType(int result) {
            nCode = result;
        }

        @Override
        public String toString() {
            return String.valueOf(nCode);
        }
    }

    /**
     * Maps the flags: voice and vibrate give Both, voice only gives Bell, vibrate only gives
     * Vibrate, and neither leaves None.
     */
    public AlarmType getAlarmType() {
        if (!isAlarm()) {
            return AlarmType.None;
        }

        AlarmType alarmType = AlarmType.None;
        if (userMsgSetting.isIsAllowVoice() && userMsgSetting.isIsAllowVibra()) {
            alarmType = AlarmType.Both;
        } else if (userMsgSetting.isIsAllowVoice() && !userMsgSetting.isIsAllowVibra()) {
            alarmType = AlarmType.Bell;
        } else if (!userMsgSetting.isIsAllowVoice() && userMsgSetting.isIsAllowVibra()) {
            alarmType = AlarmType.Vibrate;
        }
        return alarmType;
    }

    private AlarmUtil() {
        // Starts the last-alert time two delays in the past, so the first excuteAlarm call passes
        // the five-second check.
        lastTimeMilSecs = new Date().getTime() - DELAY_TIME * 2;
        mContext = UXApp.instance();
        userMsgSetting = UserSettingBiz.getUserMsgSettingDB();
        if (userMsgSetting == null) {
            userMsgSetting = new UserMsgSetting();
        }
    }

    public static AlarmUtil instance() {
        return Holder.instance;
    }

    /**
     * The JVM initialises this class on the first instance() call, so the singleton is built
     * lazily and only once.
     */
    private static class Holder {
        private static AlarmUtil instance = new AlarmUtil();
    }

    public void excuteAlarm() throws IllegalArgumentException, SecurityException,
            IllegalStateException, IOException {
        if (!userMsgSetting.isIsAllowNotifi()) {
            return;
        }

        // The gap is measured against lastTimeMilSecs, which only startAlarm updates, and only
        // after a sound or vibration was started.
        long now = System.currentTimeMillis();
        //间隔时间5秒
        if (now - lastTimeMilSecs < DELAY_TIME) return;

        excute();
    }

    private void excute() throws IllegalArgumentException, SecurityException,
            IllegalStateException, IOException {
        AlarmType alarmType = getAlarmType();
        startAlarm(alarmType);
    }

    /**
     * Returns before stamping the time when the type is None, so a silent call does not start the
     * five-second quiet window.
     */
    private synchronized void startAlarm(AlarmType type) throws IllegalArgumentException,
            SecurityException, IllegalStateException, IOException {
        if (type == AlarmType.Bell) {
            startBell();
        } else if (type == AlarmType.Vibrate) {
            startVibrate();
        } else if (type == AlarmType.Both) {
            startBell();
            startVibrate();
        } else {
            return;
        }
        lastTimeMilSecs = System.currentTimeMillis();
    }

    private void startVibrate() {
        // Uses the application context's vibrator service; the pattern entries are millisecond
        // durations, as Vibrator.vibrate(long[], int) expects.
        Vibrator vibrator = (Vibrator) mContext.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        //大-小-大-小
        long[] pattern = {800, 150, 400, 130};
        //-1为不重复
        vibrator.vibrate(pattern, -1);
    }

    /**
     * Each call builds a new MediaPlayer for the default notification sound and prepares it
     * synchronously on the ring stream. Any exception from setup or start is caught inside, so the
     * declared exceptions do not reach callers from this body.
     */
    private void startBell() throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
        Uri playerUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        final MediaPlayer mp = new MediaPlayer();
        try {
            //播放的声音文件
            mp.setDataSource(mContext, playerUri);
            mp.setAudioStreamType(AudioManager.STREAM_RING);
            mp.setLooping(false);
            mp.prepare();
            // Both listeners release the player when playback ends or fails. Returning true from
            // onError marks the error handled, so the completion listener is not also called.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp != null) {
                        mp.release();
                    }
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mp != null) {
                        mp.release();
                    }
                    return true;
                }
            });
            mp.start();
        } catch (Exception e) {
            // playback failures are ignored
        }

    }
}
