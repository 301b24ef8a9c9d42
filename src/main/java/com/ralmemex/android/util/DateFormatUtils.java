/*
 * Date helpers over Calendar and SimpleDateFormat. Each call builds a new Calendar or formatter in
 * the default locale and time zone, so no formatter is shared between threads. Day differences are
 * computed by parsing both dates with the same pattern and dividing the millisecond gap.
 */
package com.ralmemex.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与比较
 */
public class DateFormatUtils {

    public static final String PATTERN_DATE = "yyyy-MM-dd";
    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

    public static int getYear(Date date) {
        return get(date, Calendar.YEAR);
    }

    /**
     * 月份从 1 开始
     */
    public static int getMonth(Date date) {
        // Calendar.MONTH counts from 0, so January is returned as 1.
        return get(date, Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return get(date, Calendar.DAY_OF_MONTH);
    }

    private static int get(Date date, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(field);
    }

    public static String formatCalendar(Calendar calendar, String pattern) {
        return formatDate(calendar.getTime(), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 无法解析时返回 null；月、日超出范围时顺延，如 "2018-0-20" 为 2017-12-20
     */
    public static Date parseDate(String text, String pattern) {
        try {
            // SimpleDateFormat is lenient by default, which is why out-of-range fields roll over.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 今天与给定日期比较：日期早于今天时大于 0，同一天为 0，晚于今天时小于 0
     */
    public static int compareToToday(String date, String pattern) {
        // Today is formatted with the same pattern and parsed back, which drops the time of day
        // when the pattern has none. Example: a date of "2018-05-01" with today being "2018-05-03"
        // returns 2.
        return daysBetween(date, formatDate(new Date(), pattern), pattern);
    }

    /**
     * 从 start 到 end 相隔的天数，end 在前时为负数
     */
    public static int daysBetween(String start, String end) {
        return daysBetween(start, end, PATTERN_DATE);
    }

    private static int daysBetween(String start, String end, String pattern) {
        long diff = parseDate(end, pattern).getTime() - parseDate(start, pattern).getTime();
        // Rounding instead of truncating absorbs a daylight saving shift: a 23-hour day, about
        // 0.958 days, still counts as 1.
        return (int) Math.round((double) diff / MILLIS_PER_DAY);
    }
}
