/*
 * Turns "yyyy-MM-dd HH:mm:ss" strings and epoch values into elapsed-time figures and formatted
 * text. The four elapsed-time methods format the current time with that pattern and parse it back,
 * so both sides drop milliseconds and compare at one-second precision. They then split the
 * difference into whole days, leftover hours and leftover minutes. Each call builds its own
 * SimpleDateFormat in the default time zone.
 */
package com.telvonia.lfmf.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static String formatTimeAgo(String newTimes) {
        Date data = new Date();
        String times = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(data);
        String nowDate = times;
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String jg = null;
        try {
            Date nd = simpleDateFormat.parse(newTimes);
            Date d = simpleDateFormat.parse(nowDate);
            long diff = d.getTime() - nd.getTime();// 获得时间戳形式的时间差
            // For diff 93,900,000 ms (26 h 5 m): day = 1, hour = 7,500,000 / 3,600,000 = 2, minute
            // = 300,000 / 60,000 = 5, giving "1天2小时5分前". A time in the future gives a negative
            // diff, and truncating division then yields zero or negative parts.
            long day = diff / (1000 * 60 * 60 * 24);
            long hour = (diff - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minute = (diff - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);
            jg = day + "天" + hour + "小时" + minute + "分前";
        } catch (Exception e) {
        }
        return jg;
    }

    /**
     * difference in whole days between a "yyyy-MM-dd HH:mm:ss" time and now.
     *
     * @param newTimes
     * @return
     */
    public static long getDaysSince(String newTimes) {
        Date data = new Date();
        String times = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(data);
        long day = 0;
        String nowDate = times;
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date nd = simpleDateFormat.parse(newTimes);
            Date d = simpleDateFormat.parse(nowDate);
            long diff = d.getTime() - nd.getTime();// 获得时间戳形式的时间差
            // Whole days only, truncated: 47 h 59 m gives 1.
            day = diff / (1000 * 60 * 60 * 24);
            long minute = (diff - day * (1000 * 60 * 60 * 24) - (diff - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60) * (1000 * 60 * 60)) / (1000 * 60);
        } catch (Exception e) {
            // Null or unparseable input returns 0, which matches a time less than a day ago.
            day = 0;
        }
        return day;
    }

    public static long getHoursSince(String newTimes) {
        Date data = new Date();
        String times = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(data);
        long hour = 0;

        String nowDate = times;
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date nd = simpleDateFormat.parse(newTimes);
            Date d = simpleDateFormat.parse(nowDate);
            long diff = d.getTime() - nd.getTime();// 获得时间戳形式的时间差
            long day = diff / (1000 * 60 * 60 * 24);
            // Hours left after removing whole days, 0 to 23 for past times: 26 h 5 m gives 2, not
            // 26.
            hour = (diff - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minute = (diff - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);
        } catch (Exception e) {
            // Parse failure returns 0, the same as an elapsed time under an hour.
            hour = 0;
        }
        return hour;
    }

    // returns the minute part of the difference, left after removing whole days and hours
    public static long getMinutesSince(String newTimes) {
        Date data = new Date();
        String times = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(data);
        long minute = 0;
        String nowDate = times;
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date nd = simpleDateFormat.parse(newTimes);
            Date d = simpleDateFormat.parse(nowDate);
            long diff = d.getTime() - nd.getTime();// 获得时间戳形式的时间差
            long day = diff / (1000 * 60 * 60 * 24);
            // This returns the minute part. For 26 h 5 m, it gives 5.
            long hour = (diff - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            minute = (diff - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);
        } catch (Exception e) {
            minute = 0;
        }
        return minute;
    }

    public static String formatEpochSeconds(String pattern, long epochSeconds) {
        // Zero is taken as no time and gives an empty string instead of the 1970 epoch.
        if (epochSeconds == 0) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Seconds are scaled to the milliseconds Date expects; the long multiplication keeps large
        // values intact.
        return format.format(new Date(epochSeconds * 1000L));
    }

    public static String formatEpochMillis(String pattern, long epochMillis) {
        if (epochMillis == 0) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date(epochMillis));
    }

    /**
     * s must be a decimal count of milliseconds, else Long.valueOf throws NumberFormatException;
     * "mm" yields minute of hour, 00 to 59.
     */
    public static String getMinutePart(String s) {
        SimpleDateFormat sf = new SimpleDateFormat("mm");
        long lcc = Long.valueOf(s);
        return sf.format(new Date(lcc));
    }

    public static String getHourPart(String s) {
        // "hh" is the 12-hour clock, 01 to 12, so 03:00 and 15:00 both give "03".
        SimpleDateFormat sf = new SimpleDateFormat("hh");
        long lcc = Long.valueOf(s);
        return sf.format(new Date(lcc));
    }

    /**
     * minutes elapsed since the given time within the same hour; 0 if not later, 5 if the hour
     * differs.
     *
     * @param s timestamp in milliseconds.
     */
    public static int getMinutesSinceTime(String s) {
        String currentTime = String.valueOf(System.currentTimeMillis());
        int canMin = Integer.parseInt(getMinutePart(s));
        int currentMin = Integer.parseInt(getMinutePart(currentTime));
        int canHour = Integer.parseInt(getHourPart(s));
        int currentHour = Integer.parseInt(getHourPart(currentTime));
        // Stored 14:10, now 14:25 gives 15; now 14:05 gives 0; now 15:02 gives 5.
        if (canHour == currentHour) {
            if (canMin < currentMin)
                return (currentMin - canMin);
            else
                return 0;
        } else {
            return 5;
        }
    }
}
