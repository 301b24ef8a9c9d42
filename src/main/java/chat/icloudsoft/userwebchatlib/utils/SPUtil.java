/*
 * Reads and writes strings in a named private SharedPreferences file. putString uses apply, so
 * memory is updated at once and the disk write happens in the background.
 */
package chat.icloudsoft.userwebchatlib.utils;

import android.content.Context;

/***
 * 描述：SharedPreferences 读写
 */
public class SPUtil {

    public static String getString(Context context, String spName, String key, String defValue) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String spName, String key, String value) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
