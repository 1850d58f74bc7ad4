/*
 * All conversions go through getDate and formatDate(Date, String), which build a fresh
 * SimpleDateFormat on every call, so no formatter is shared between threads. Parse failures become
 * null, or 0 in the millisecond getters, and never an exception; the 'T' form is read by replacing
 * the T with a space and parsing with the default pattern.
 */
package com.draronia.ablib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting and parsing. Timestamps passed as strings are Unix seconds unless the method
 * name says milliseconds. Times are read and written in the device's time zone; the 'T' form
 * ("yyyy-MM-dd'T'HH:mm:ss") and the space form ("yyyy-MM-dd HH:mm") are the same wall-clock time.
 */
public class DateUtil {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * Formats a Unix time in seconds, e.g. "1500000000" with "yyyy-MM-dd".
     */
    public static String formatDate(String unixSeconds, String pattern) {
        // Seconds times 1000 give milliseconds, so "1500000000" becomes 1500000000000. Input that
        // cannot be parsed falls back to 0 and formats the epoch instead of failing.
        return formatDate(new Date(Utils.parseLong(unixSeconds, 0) * 1000), pattern);
    }

    /**
     * Re-formats a date string, e.g. ("2017-05-01", "yyyy-MM-dd", "MM月dd日") gives "05月01日".
     * Returns null when the date cannot be parsed.
     */
    public static String formatDate(String date, String inPattern, String outPattern) {
        Date d = getDate(date, inPattern);
        return d == null ? null : formatDate(d, outPattern);
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String formatDateMillisecond(String millis, String pattern) {
        return formatDate(new Date(Utils.parseLong(millis, 0)), pattern);
    }

    public static String dateToStr(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    public static String getCurrentDay(String pattern) {
        return formatDate(new Date(), pattern);
    }

    /**
     * Returns null when the string is null or does not match the pattern.
     */
    public static Date getDate(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            // A ParseException, or any other error such as a bad pattern thrown by the
            // constructor, is caught and turned into null.
            return new SimpleDateFormat(pattern).parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Milliseconds of the date, or 0 when it cannot be parsed.
     */
    public static long getTimeMillis(String date, String pattern) {
        Date d = getDate(date, pattern);
        // A failed parse and a date exactly at the epoch both give 0.
        return d == null ? 0 : d.getTime();
    }

    /**
     * Reads "yyyy-MM-dd HH:mm" or the 'T' form; seconds, if any, are ignored.
     */
    public static long getTimeMillis(String date) {
        Date d = toDate(date);
        return d == null ? 0 : d.getTime();
    }

    /**
     * Re-formats a date read with inPattern to "yyyy-MM-dd HH:mm". Returns null when it cannot be
     * parsed.
     */
    public static String parse(String date, String inPattern) {
        return formatDate(date, inPattern, DEFAULT_PATTERN);
    }

    /**
     * Formats a server time, in the 'T' form or "yyyy-MM-dd HH:mm", with outPattern. Returns null
     * when it cannot be parsed.
     */
    public static String parseUTC(String time, String outPattern) {
        Date d = toDate(time);
        return d == null ? null : formatDate(d, outPattern);
    }

    private static Date toDate(String time) {
        // Every T is replaced, so "2017-05-01T08:30:00" becomes "2017-05-01 08:30:00";
        // parse(String) stops after the minutes and ignores the rest, which is why the seconds
        // drop.
        return time == null ? null : getDate(time.replace('T', ' '), DEFAULT_PATTERN);
    }
}
