/*
 * Formats epoch milliseconds as year-month-day hour:minute in the device's default time zone.
 */
package chat.icloudsoft.userwebchatlib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/***
 * 描述：时间显示
 */
public class TimeUtil {

    public static String getTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
