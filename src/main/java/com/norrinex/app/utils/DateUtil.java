/*
 * Formats and parses dates with SimpleDateFormat in the default locale, and returns midnight
 * timestamps for today, tomorrow and the day after. getDate accepts both second and millisecond
 * timestamps by checking their size. Every call creates its own formatter, so nothing is shared
 * between threads.
 */
package com.norrinex.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。本类产生的时间戳都是毫秒；订单的服务时间由服务器给出，以秒为单位
 */
public class DateUtil {
    /**
     * 小于此值的时间戳按秒处理（毫秒下它只到 1973 年）
     */
    private static final long SECONDS_LIMIT = 100000000000L;

    /**
     * 按格式返回当前时间
     */
    public static String getCurrentStrDate(String pattern) {
        // A new SimpleDateFormat per call, because the class is not thread-safe and none is cached
        // here.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * 按格式返回当前时间的某一部分，如 "MM" 为当前月份
     */
    public static String getSysTimeType(String pattern) {
        // Only delegates; any pattern works, not just single fields.
        return getCurrentStrDate(pattern);
    }

    /**
     * 当前年月，如 "2018-05"
     */
    public static String getCurrentYearMonth() {
        return getCurrentStrDate("yyyy-MM");
    }

    /**
     * 把时间字符串按格式转成毫秒时间戳，无法解析时返回 0
     */
    public static long getStringToDate(String date, String pattern) {
        try {
            // The result is in milliseconds and the default time zone applies, so the same string
            // gives different instants on devices set to different zones.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // Zero is also a valid epoch value, so callers cannot tell a parse failure from a real
            // zero.
            return 0;
        }
    }

    /**
     * 把时间戳按格式转成字符串，秒和毫秒都可以
     */
    public static String getDate(long time, String pattern) {
        // For example, 1500000000 is below the limit and is multiplied to 1500000000000 ms, while
        // a value already in milliseconds passes through unchanged.
        long millis = time < SECONDS_LIMIT ? time * 1000 : time;
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 今天零点的毫秒时间戳
     */
    public static long getToday() {
        return getDayStart(0);
    }

    public static long getTomorrow() {
        return getDayStart(1);
    }

    public static long getAfterTomorrow() {
        return getDayStart(2);
    }

    /**
     * Sets the current time to midnight first and then adds days, so month and year rollover is
     * left to Calendar: the last day of a month plus 1 gives the 1st of the next month.
     */
    private static long getDayStart(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return calendar.getTimeInMillis();
    }
}
