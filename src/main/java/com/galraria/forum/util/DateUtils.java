package com.galraria.forum.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    public static String formatNow(String pattern) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static String getCurrentTime() {
        return formatNow("yyyy-MM-dd HH:mm");
    }

    /**
     * @param date a "yyyy-MM-dd" date
     */
    public static boolean isToday(String date) {
        // The match is exact text, so the date must be zero-padded as "MM-dd" produces it.
        return formatNow("yyyy-MM-dd").equals(date);
    }

    /**
     * @param start  unix time in seconds
     * @param expire unix time in seconds
     */
    public static boolean isInTimeRange(long start, long expire) {
        long now = System.currentTimeMillis() / 1000;
        // The milliseconds are turned into seconds above, and both ends of the range are
        // inclusive.
        return now >= start && now <= expire;
    }

    public static int getCurrentYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    /** @param time unix time in seconds; "yyyy-MM-dd" */
    public static String formatDate(long time) {
        // Seconds are turned into milliseconds. The product is a long, so it does not wrap.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time * 1000));
    }

    /**
     * @param time unix time in seconds
     */
    public static String formatDate(String time, String pattern) {
        // time must be a decimal number of seconds; otherwise parseLong throws
        // NumberFormatException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(time) * 1000));
    }
}
