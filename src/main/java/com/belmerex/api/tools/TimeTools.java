/*
 * Converts durations and timestamps to display strings and back. The SecondToString family takes a
 * count of seconds or milliseconds and builds zero-padded hour, minute and second fields using
 * integer division and remainder; each of these methods is stateless and independent of the
 * others. The date helpers wrap SimpleDateFormat with fixed patterns in the default time zone,
 * either parsing text into epoch milliseconds or formatting milliseconds as text. Two per-thread
 * formatters back isToday and toDate, and getWebsiteDatetime reads a server's Date header, falling
 * back to the local clock.
 */
package com.belmerex.api.tools;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeTools {


    /**
     * Splits a second count into hours, minutes and seconds and pads each value below 10 with a
     * leading zero; negative input yields all zeros. Example: 3725 gives hour 1, minute 62 - 60 =
     * 2 and second 5, so the result is "01:02:05". Hours are not capped, so 360000 prints as
     * "100:00:00".
     */
    public static String SecondToString0(long second) {
        String time = "";
        if (second < 0) {
            return "00:00:00";
        }
        int hour = (int) (second / 3600);
        if (hour >= 10) {
            time += hour;
        } else {
            time += "0" + hour;
        }
        // Subtracting the whole hours already counted keeps minutes within 0..59.
        int minute = (int) (second / 60) - hour * 60;
        if (minute >= 10) {
            time += ":" + minute;
        } else {
            time += ":0" + minute;
        }
        second %= 60;
        if (second >= 10) {
            time += ":" + second;
        } else {
            time += ":0" + second;
        }
        return time;
    }

    /**
     * Same layout as the long version, but it uses int arithmetic throughout, so no casts are
     * needed.
     */
    public static String SecondToString0(int second) {
        String time = "";
        if (second < 0) {
            return "00:00:00";
        }
        int hour = second / 3600;
        if (hour >= 10) {
            time += hour;
        } else {
            time += "0" + hour;
        }
        int minute = second / 60 - hour * 60;
        if (minute >= 10) {
            time += ":" + minute;
        } else {
            time += ":0" + minute;
        }
        second %= 60;
        if (second >= 10) {
            time += ":" + second;
        } else {
            time += ":0" + second;
        }
        return time;
    }

    /**
     * Minutes and seconds only; minutes are never folded into hours. So 3725 gives "62:05" and 125
     * gives "02:05", and negative input returns "00:00".
     */
    public static String SecondToString1(long second) {
        String time = "";
        if (second < 0) {
            return "00:00";
        }
        int minute = (int) (second / 60);
        if (minute >= 10) {
            time += minute;
        } else {
            time += "0" + minute;
        }
        second %= 60;
        if (second >= 10) {
            time += ":" + second;
        } else {
            time += ":0" + second;
        }
        return time;
    }

    /**
     * Takes milliseconds and drops the fractional second after the remainder step. Example: 61234
     * becomes 61.234 seconds, giving minute 1 and remainder 1.234, so the result is "01:01".
     */
    public static String SecondToStringMilli(long time) {
        String time1 = "";
        float second = time  / 1000.0f;

        if (time < 0) {
            return "00:00";
        }
        int minute = (int) (second / 60);
        if (minute >= 10) {
            time1 += minute;
        } else {
            time1 += "0" + minute;
        }
        second %= 60;
        if (second >= 10) {
            time1 += ":" + (int) second;
        } else {
            time1 += ":0" + (int) second;
        }
        return time1;
    }

    /**
     * Like SecondToStringMilli, but appends the millisecond part. The "SSS" pattern formats the
     * long as a date and prints its millisecond-of-second field with three digits, so 61234 gives
     * "01:01.234".
     */
    public static String SecondToStringMillis(long time) {
        SimpleDateFormat format = new SimpleDateFormat("SSS");
        String time1 = "";
        float second = time / 1000.0f;
        if (time < 0) {
            return "00:00";
        }
        int minute = (int) (second / 60);
        if (minute >= 10) {
            time1 += minute;
        } else {
            time1 += "0" + minute;
        }

        second %= 60;
        if (second >= 10) {
            time1 += ":" + (int) second;
        } else {
            time1 += ":0" + (int) second;
        }
        time1 += "." + format.format(time);
        return time1;
    }


    /**
     * Hour-minute-second form of SecondToStringMillis. Example: 3725500 gives hour 1, minute 62 -
     * 60 = 2, second 5 and milliseconds 500, so the result is "01:02:05.500".
     */
    public static String SecondToStringMillisHour(long time) {
        SimpleDateFormat format = new SimpleDateFormat("SSS");
        String time1 = "";
        if (time < 0) {
            return "00:00:00";
        }
        float second = time / 1000.0f;
        int hour = (int) (second / 3600);
        if (hour >= 10) {
            time1 += hour;
        } else {
            time1 += "0" + hour;
        }
        int minute = (int) (second / 60) - hour * 60;
        if (minute >= 10) {
            time1 += ":" + minute;
        } else {
            time1 += ":0" + minute;
        }

        second %= 60;
        if (second >= 10) {
            time1 += ":" + (int) second;
        } else {
            time1 += ":0" + (int) second;
        }
        time1 += "." + format.format(time);
        return time1;
    }


    /**
     * The double input is truncated to whole seconds after the remainder is taken, so 65.9 gives
     * "01:05".
     */
    public static String SecondToString1(double second) {
        String time = "";
        if (second < 0) {
            return "00:00";
        }
        int minute = (int) (second / 60);
        if (minute >= 10) {
            time += minute;
        } else {
            time += "0" + minute;
        }
        second %= 60;
        if (second >= 10) {
            time += ":" + (int) second;
        } else {
            time += ":0" + (int) second;
        }
        return time;
    }

    /**
     * int variant of the minutes-and-seconds form; for example, 59 gives "00:59".
     */
    public static String SecondToString1(int second) {
        String time = "";
        if (second < 0) {
            return "00:00";
        }
        int minute = second / 60;
        if (minute >= 10) {
            time += minute;
        } else {
            time += "0" + minute;
        }
        second %= 60;
        if (second >= 10) {
            time += ":" + second;
        } else {
            time += ":0" + second;
        }
        return time;
    }


    /**
     * Chinese minute-second text with no padding. Example: 125 gives "2分5秒"; under one minute only
     * the seconds are shown, so 45 gives "45秒".
     */
    public static String SecondToString2(long second) {
        String time = "";
        if (second < 0) {
            return "0分0秒";
        }
        int minute = (int) (second / 60);
        time += minute + "";
        second %= 60;
        if (minute == 0) {
            return second + "秒";
        } else {
            return time + "分" + second + "秒";
        }
    }

    /**
     * Pads hours and minutes to two digits and discards the seconds; for example, 3725 gives
     * "01小时02分".
     */
    public static String SecondToString3(long second) {
        String time = "";
        if (second < 0) {
            return "0小时时0分";
        }
        int hour = (int) (second / 3600);
        if (hour >= 10) {
            time += hour;
        } else {
            time += "0" + hour;
        }
        int minute = (int) (second / 60) - hour * 60;
        if (minute >= 10) {
            return time + "小时" + minute + "分" ;
        } else {
            return time + "小时0" + minute + "分" ;
        }


    }

    /**
     * Whole seconds are formatted as in SecondToString0, then the fraction is copied from the
     * float's decimal text rather than computed. Example: 3725.5f gives "01:02:05" followed by
     * ".5". A whole value such as 5f prints as "5.0", so ".0" is appended, giving "00:00:05.0".
     */
    public static String SecondToStringAccurate(float second) {
        String time = "";
        if (second < 0f) {
            return "00:00:00";
        }
        int hour = (int) (second / 3600f);
        if (hour >= 10) {
            time += hour;
        } else {
            time += "0" + hour;
        }
        int minute = (int) (second / 60f) - hour * 60;
        if (minute >= 10) {
            time += ":" + minute;
        } else {
            time += ":0" + minute;
        }
        int second1 = (int) (second % 60f);
        if (second1 >= 10) {
            time += ":" + second1;
        } else {
            time += ":0" + second1;
        }
        // 通过判断是否含有点号以处理不同格式
        String s = String.valueOf(second);
        if (s.contains(".")) {
            time += "." + s.split("\\.")[1];
        }
        return time;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" text in the default time zone into epoch milliseconds. On any
     * exception, such as text that does not match the pattern, the stack trace is printed and 0 is
     * returned, so a failure looks the same as the epoch itself.
     */
    public static long getTimestamp(String time) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        long timestampSetting = 0;
        try {
            timestampSetting = sdf.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestampSetting;
    }
    /**
     * Same as getTimestamp, except the pattern also requires a seconds field.
     */
    public static long getTimestamp2(String time) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long timestampSetting = 0;
        try {
            timestampSetting = sdf.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestampSetting;
    }
    /**
     * Takes epoch seconds as decimal text and multiplies by 1000L so the product is computed as a
     * long and cannot overflow int. The result is formatted as "yyyy/MM/dd HH:mm" in the default
     * zone. The text must parse as an int, otherwise a NumberFormatException reaches the caller.
     */
    public static String timeslash(String timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Long.valueOf(timeStamp);
        int timeStamp1=Integer.parseInt(timeStamp);
        String d = sdf.format(new Date(timeStamp1 * 1000L));
        return d;
    }

    /**
     * Formats epoch milliseconds as year and month with Chinese unit characters. The long is
     * accepted because DateFormat.format(Object) treats a Number as milliseconds. Failures are
     * printed and yield an empty string.
     */
    public static String transForDateInChinese(long time) {
        String longDate = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        try {
            longDate = sdf.format(time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return longDate;
    }

    /**
     * This and the next two helpers format epoch milliseconds with fixed patterns under
     * Locale.CHINA in the default time zone.
     */
    public static String toyyyyMMddHHmmss(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA).format(time);
    }

    public static String toyyyyMMdd_(long time) {//"2017-08-07"
        return new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA).format(time);
    }

    public static String toDataString(long time) {//"22:30"
        return new SimpleDateFormat("HH:mm",Locale.CHINA).format(time);
    }

    /**
     * 当前时间 yyyy-MM-dd
     */
    public static String getCurrentTime_Today() {
        // Each current-time helper builds a fresh formatter per call, so no SimpleDateFormat
        // instance is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * 当前时间 yyyy-MM-dd-HH-mm-ss
     */
    public static String getCurrentTime_Time() {
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
    }

    /**
     * 当前时间 yyyyMMddHHmmss
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * 当前时间 yyyyMMdd
     */
    public static String getCurrentTimeToday() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /**
     * 当前时间 yyyy
     */
    public static String getCurrentTimeYear() {
        return new SimpleDateFormat("yyyy").format(new Date());
    }

    /**
     * 当前时间 HHmmssSSS
     */
    public static String getTimeNumber() {
        return new SimpleDateFormat("HHmmssSSS").format(new Date());
    }



    /**
     * SimpleDateFormat keeps mutable parsing state, so each thread gets its own instance, created
     * lazily on that thread's first get(). This one produces day-only strings for comparison.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * Per-thread parser for full "yyyy-MM-dd HH:mm:ss" text, used by toDate.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    /**
     * 判断给定字符串时间是否为今日
     *
     * @param sdate
     * @return boolean
     */
    public static boolean isToday(String sdate) {
        boolean b = false;
        // Both dates are reduced to "yyyy-MM-dd" strings, so equality means the same calendar day
        // in the default zone, whatever the time of day. Unparseable input leaves b false.
        Date time = toDate(sdate);
        Date today = new Date();
        if (time != null) {
            String nowDate = dateFormater2.get().format(today);
            String timeDate = dateFormater2.get().format(time);
            if (nowDate.equals(timeDate)) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Returns null instead of throwing when the text does not match the pattern; isToday relies on
     * this.
     */
    public static Date toDate(String sdate) {
        try {
            return dateFormater.get().parse(sdate);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Connects to the URL and returns the server's Date header as epoch milliseconds, blocking on
     * network I/O. URLConnection.getDate returns 0 when the header is absent. If the URL is
     * malformed or the I/O fails, the local clock is returned instead.
     */
    public static long getWebsiteDatetime(String webUrl) {
        try {
            URL url = new URL(webUrl);
            URLConnection conn = url.openConnection();
            conn.connect();
            return conn.getDate();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    public static long getSystemTime() {
        return System.currentTimeMillis();
    }

}
