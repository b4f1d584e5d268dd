/*
 * Formats dates through a fresh SimpleDateFormat on each call, so no formatter is shared between
 * threads. toFriendlyString and toCourseDisplayDate measure calendar days with daysBetween. That
 * method sets both ends to midnight and rounds the gap to whole days. Each caller then picks a
 * relative label, a form without the year, or the full date.
 */
package ucux.lib.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date to text, in the device's time zone. Every method answers "" for a null date, except
 * toTZoneString, which answers null so an optional query parameter is left out.
 */
public class DateFormater {

    private static final long MINUTE = 60 * 1000L;

    public static String toString(Date date, String pattern) {
        if (date == null) return "";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String toYMDString(Date date) {
        return toString(date, "yyyy-MM-dd");
    }

    /**
     * The form the server takes dates in: yyyy-MM-ddTHH:mm:ss.
     */
    public static String toTZoneString(Date date) {
        if (date == null) return null;
        // The T is quoted so it is literal text, and no zone offset is written.
        return toString(date, "yyyy-MM-dd'T'HH:mm:ss");
    }

    /**
     * Within 10 minutes "刚刚"; today HH:mm; yesterday "昨天 HH:mm"; the day before "前天 HH:mm";
     * this year MM-dd; earlier yyyy-MM-dd.
     */
    public static String toFriendlyString(Date date) {
        if (date == null) return "";

        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);

        long diff = now.getTimeInMillis() - then.getTimeInMillis();
        // A future date gives a negative diff and skips "刚刚".
        if (diff >= 0 && diff < 10 * MINUTE)
            return "刚刚";

        // Example: at 00:05, a date of 23:58 the evening before gives "刚刚". A date of 23:50 is 15
        // minutes back and one calendar day earlier, so it gives "昨天 23:50".
        int days = daysBetween(then, now);
        if (days == 0)
            return toString(date, "HH:mm");
        if (days == 1)
            return "昨天 " + toString(date, "HH:mm");
        if (days == 2)
            return "前天 " + toString(date, "HH:mm");
        // Future dates and dates three or more days back end here.
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR))
            return toString(date, "MM-dd");
        return toString(date, "yyyy-MM-dd");
    }

    /**
     * A course's start time: today HH:mm, tomorrow "明天 HH:mm", yesterday "昨天 HH:mm", this year
     * "MM-dd HH:mm", otherwise "yyyy-MM-dd HH:mm".
     */
    public static String toCourseDisplayDate(Date date) {
        if (date == null) return "";

        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);

        // from is the course date, so tomorrow gives -1 and yesterday gives 1.
        int days = daysBetween(then, now);
        if (days == 0)
            return toString(date, "HH:mm");
        if (days == -1)
            return "明天 " + toString(date, "HH:mm");
        if (days == 1)
            return "昨天 " + toString(date, "HH:mm");
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR))
            return toString(date, "MM-dd HH:mm");
        return toString(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * Calendar days from 'from' to 'to' (negative when 'from' is later).
     */
    private static int daysBetween(Calendar from, Calendar to) {
        Calendar a = startOfDay(from);
        Calendar b = startOfDay(to);
        long diff = b.getTimeInMillis() - a.getTimeInMillis();
        // Rounding absorbs 23- or 25-hour days around daylight saving: 23/24 rounds to 1.
        return (int) Math.round(diff / (24.0 * 60 * MINUTE));
    }

    private static Calendar startOfDay(Calendar c) {
        // Cloned so the callers' calendars keep their own time.
        Calendar d = (Calendar) c.clone();
        d.set(Calendar.HOUR_OF_DAY, 0);
        d.set(Calendar.MINUTE, 0);
        d.set(Calendar.SECOND, 0);
        d.set(Calendar.MILLISECOND, 0);
        return d;
    }
}
