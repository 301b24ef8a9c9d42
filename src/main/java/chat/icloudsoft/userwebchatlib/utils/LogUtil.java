/*
 * Writes an info-level log line, with a null message printed as "null".
 */
package chat.icloudsoft.userwebchatlib.utils;

import android.util.Log;

/***
 * 描述：日志
 */
public class LogUtil {

    public static void showLogI(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
