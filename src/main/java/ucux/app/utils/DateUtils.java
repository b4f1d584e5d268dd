/*
 * Formats message times and voice durations for chat. It also decides when two message times are
 * close enough to share one time label.
 */
package ucux.app.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天消息的时间显示
 */
public class DateUtils {

    /** 两条消息相隔不超过此时长时，后一条不再显示时间 */
    private static final long INTERVAL_IN_MILLISECONDS = 30 * 1000L;

    /**
     * 今天: "HH:mm"；昨天: "昨天 HH:mm"；今年: "M月d日 HH:mm"；更早: "yyyy年M月d日 HH:mm"
     */
    public static String getTimestampString(Date date) {
        // Null in gives null out.
        if (date == null) return null;
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        Calendar now = Calendar.getInstance();

        String pattern;
        if (isSameDay(target, now)) {
            pattern = "HH:mm";
        } else {
            // Calendar.add also moves the year back, so on 1 January a date on 31 December of last
            // year still counts as yesterday.
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            if (isSameDay(target, yesterday)) {
                pattern = "昨天 HH:mm";
            } else if (target.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                // Reached only after today and yesterday failed, so this covers the rest of the
                // current year.
                pattern = "M月d日 HH:mm";
            } else {
                pattern = "yyyy年M月d日 HH:mm";
            }
        }
        // A new formatter is made for each call; SimpleDateFormat instances keep mutable state.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 两个时间(毫秒)相隔不超过30秒
     */
    public static boolean isCloseEnough(long time1, long time2) {
        // Exactly 30000 ms apart still counts as close, and the argument order does not matter.
        return Math.abs(time1 - time2) <= INTERVAL_IN_MILLISECONDS;
    }

    /**
     * 秒数转为 "mm:ss"，如 75 为 "01:15"
     */
    public static String toTimeBySecond(int seconds) {
        // There is no hour field: 3725 seconds gives minute 62 and prints as "62:05".
        int minute = seconds / 60;
        int second = seconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }
}
