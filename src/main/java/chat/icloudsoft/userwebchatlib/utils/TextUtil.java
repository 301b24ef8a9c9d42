/*
 * Checks for blank strings and formats byte counts with binary units.
 */
package chat.icloudsoft.userwebchatlib.utils;

import java.text.DecimalFormat;

/***
 * 描述：文字工具
 */
public class TextUtil {

    public static boolean isEmpty(String text) {
        // Text made only of whitespace also counts as empty.
        return text == null || text.trim().length() == 0;
    }

    /** 文件大小的显示，如 512B、1.50KB、2.00MB */
    public static String getSizeString(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        // Below 1024 bytes there are no decimals, so 512 gives 512B; 1536 is past that and gives
        // 1.50KB.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024d) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024d * 1024)) + "MB";
        }
        return format.format(size / (1024d * 1024 * 1024)) + "GB";
    }
}
