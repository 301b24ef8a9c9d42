/*
 * Takes a file's extension from the text after the last dot, lower-cased in a fixed locale:
 * "a.tar.GZ" gives "gz", and both "README" and "notes." give "file".
 */
package chat.icloudsoft.userwebchatlib.utils;

import java.io.File;
import java.util.Locale;

/***
 * 描述：文件工具
 */
public class FileUtils {

    /** 文件的扩展名（小写，不带点），没有扩展名时为 "file" */
    public static String getExtensionType(File file) {
        String name = file.getName();
        int index = name.lastIndexOf('.');
        if (index < 0 || index == name.length() - 1) {
            return "file";
        }
        return name.substring(index + 1).toLowerCase(Locale.US);
    }
}
