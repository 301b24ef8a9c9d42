/*
 * Converts between epoch milliseconds and formatted date text with SimpleDateFormat in the
 * device's default locale, building a new formatter on each call.
 */
package cn.albeza.superrepay.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与毫秒数互转
 */
public class DateUtils {

    /**
     * 毫秒数按格式转为日期文字，如 "yyyy-MM-dd HH:mm"
     */
    public static String parse(long millis, String pattern) {
        // A fresh SimpleDateFormat per call means no formatter instance is shared between threads;
        // the class is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 日期文字按格式转为毫秒数，无法解析时返回 0（早于任何当前时间）
     */
    public static long parseToMillis(String text, String pattern) {
        try {
            // Text that does not fit the pattern, such as slashes against a dash pattern, throws
            // ParseException and yields 0.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
