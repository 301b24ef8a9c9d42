/*
 * Maps a path's extension to one of four icons: image, document, archive, or other.
 */
package chat.icloudsoft.userwebchatlib.utils;

import chat.icloudsoft.userwebchatlib.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/***
 * 描述：按文件扩展名选文件图标
 */
public class FileType {
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> DOCUMENT = Arrays.asList("txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf");
    private static final List<String> ARCHIVE = Arrays.asList("zip", "rar", "7z", "gz", "tar");

    public static int getResourceIdByPath(String path) {
        String type = FileUtils.getExtensionType(new File(path));
        // Lists are checked in the order image, document, archive; an extension in none of them
        // falls through to chat_file_other.
        if (IMAGE.contains(type)) {
            return R.drawable.chat_file_image;
        } else if (DOCUMENT.contains(type)) {
            return R.drawable.chat_file_document;
        } else if (ARCHIVE.contains(type)) {
            return R.drawable.chat_file_archive;
        }
        return R.drawable.chat_file_other;
    }
}
